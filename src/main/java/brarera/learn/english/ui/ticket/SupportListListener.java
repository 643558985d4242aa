/*
 * Receives the reply to getSupportList for one SupportFragment and writes it back through the
 * fragment's static accessors. onSuccess posts handleSuccessData to AppLoader.handler. That method
 * hides the progress bar and shows the list, then replaces the list from args[0] and the server
 * time from args[1]. It then starts the per-minute ServerClockTask and builds the rows. onFailure
 * hides the progress bar and offers a retry dialog wired to the fragment's loadSupportList.
 */
package brarera.learn.english.ui.ticket;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.ticket.SupportModel;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;

import io.socket.client.Socket;

import org.json.JSONArray;

class SupportListListener implements RequestListener {
    final SupportFragment fragment;

    public SupportListListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    private void handleSuccessData(Object[] args) {
        SupportFragment.getHamyarProgressBar(fragment).setVisibility(View.GONE);
        SupportFragment.getFragmentParent(fragment).setVisibility(View.VISIBLE);
        SupportFragment.setSupportList(fragment, SupportModel.jsonConverter((JSONArray) args[0]));
        SupportFragment.setDateFromServer(fragment, (int) args[1]);

        // The first run comes after 60000 ms and then every 60000 ms; this is skipped when
        // onDestroyView has already cancelled and nulled the timer.
        if (SupportFragment.getServerTimeTimer(fragment) != null)
            SupportFragment.getServerTimeTimer(fragment).schedule(new ServerClockTask(this), 60000, 60000);


        SupportFragment.refreshViews(fragment);
    }

    @Override
    public void onFailure() {
        SupportFragment.getHamyarProgressBar(fragment).setVisibility(View.GONE);
        FragmentManager fm = fragment.getFM();
        if (fm != null)
            new FailedConnectionDialog()
                    .setup(SupportFragment.getFailedConnectionDialogListener(fragment))
                    .show(fm, null);
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        AppLoader.handler.post(() -> handleSuccessData(args));
    }
}
