/*
 * Handles the reply to the profile-photo delete request that ProfileFragment sends from its
 * remove-photo option. Success dismisses the progress dialog, clears the stored profile value and
 * resets the photo in the parent MainFragment and in the profile fragment. Failure dismisses the
 * dialog and shows a connection-error toast.
 */
package brarera.learn.english.ui.main.profile;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.main.MainFragment;

import io.socket.client.Socket;

class DeleteProfileRequestListener implements RequestListener {

    final ProfileFragment profileFragment;

    public DeleteProfileRequestListener(ProfileFragment fragment){
        this.profileFragment = fragment;
    }

    private void runSuccessAction(){
        profileFragment.baseActivity.dismissProgressDialog();
        AccountManager.setProfile("");
        MainFragment fragment = (MainFragment) profileFragment.getParentFragment();
        if (fragment != null)
            fragment.deleteProfile();
        profileFragment.deleteProfile();
    }

    @Override
    public void onSuccess(Socket socket, Object... event) {
        // The success steps touch views, so they are posted to AppLoader.handler instead of
        // running on the thread that calls onSuccess.
        AppLoader.handler.post(()->{
            runSuccessAction();
        });
    }

    @Override
    public void onFailure() {
        profileFragment.baseActivity.dismissProgressDialog();
        profileFragment.baseActivity.showToast(Texts.errorConnection());
    }
}
