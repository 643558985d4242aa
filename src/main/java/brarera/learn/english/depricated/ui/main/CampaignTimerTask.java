/*
 * Counts down a running campaign, one tick per run. Each tick posts the remaining hours, minutes
 * and seconds into the given text view on the main handler, then decrements the shared campaign
 * seconds. Once the campaign manager reports no running campaign, the tick posts the fragment's
 * end runnable instead.
 */
package brarera.learn.english.depricated.ui.main;

import android.annotation.SuppressLint;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.ui.dialog.bottom.CampaignDialog;

import java.util.TimerTask;

class CampaignTimerTask extends TimerTask {
    final MainFragment fragment;
    final TextView txtTimeRemain;

    public CampaignTimerTask(MainFragment fragment, TextView txtTimeRemain) {
        this.fragment = fragment;
        this.txtTimeRemain = txtTimeRemain;
    }

    @SuppressLint("SetTextI18n")
    static void setRemainingTime(TextView txtTimeRemain) {
        txtTimeRemain.setText(CampaignDialog.getHourRemain() + ":" + CampaignDialog.getMinRemain() + ":" + CampaignDialog.getSecondRemain());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // Returning here does not cancel the timer; the posted end runnable hides the banner and
        // cancels the timer through the fragment.
        if (CampaignManager.isCampaignRunning() == false) {
            AppLoader.handler.post(fragment.endCampaignRunnable);
            return;
        }


        AppLoader.handler.post(() -> setRemainingTime(txtTimeRemain));
        // The shared counter is decremented on the timer thread, while the text is set later on
        // the handler, which reads the remaining time at that point.
        CampaignManager.remainedTimeInSeconds--;
    }
}
