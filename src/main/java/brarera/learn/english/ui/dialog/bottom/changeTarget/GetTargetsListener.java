/*
 * Handles the "getTargets" reply for ChangeTargetDialog. On success it stores the received array
 * in TargetManager and posts to AppLoader.handler to hide the progress bar and add the target
 * list. On failure it closes the dialog and shows a connection-error toast.
 */
package brarera.learn.english.ui.dialog.bottom.changeTarget;

import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONArray;

class GetTargetsListener implements RequestListener {
   final ChangeTargetDialog dialog;

   public GetTargetsListener(ChangeTargetDialog dialog) {
      this.dialog = dialog;
   }

   private void hideProgressAndRefresh() {
      ChangeTargetDialog.getProgressBar(this.dialog).setVisibility(View.GONE);
      ChangeTargetDialog.refreshTargetsView(this.dialog);
   }

   @Override
   public void onFailure() {
      this.dialog.dismiss();
      ((BaseActivity)ChangeTargetDialog.getDialogActivity(this.dialog)).showToast(Texts.errorConnection());
   }

   @Override
   public void onSuccess(Socket socket, Object... data) {
      // Expects a JSONArray in the first slot; any other type throws ClassCastException.
      JSONArray targets = (JSONArray)data[0];
      TargetManager.setTargets(targets);
      AppLoader.handler.post(() -> hideProgressAndRefresh());
   }
}
