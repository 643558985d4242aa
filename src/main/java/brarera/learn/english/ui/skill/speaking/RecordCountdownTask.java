/*
 * Counts the recording time down once per scheduled tick. run posts tickCountdown to
 * AppLoader.handler, so the owner's label is changed on the handler's thread and not on the Timer
 * thread.
 */
package brarera.learn.english.ui.skill.speaking;

import android.text.Html;

import brarera.learn.english.AppLoader;

import java.util.TimerTask;

class RecordCountdownTask extends TimerTask {
    public final Speaking3Fragment owner;

    public RecordCountdownTask(Speaking3Fragment speaking3Fragment) {
        super();
        this.owner = speaking3Fragment;
    }

    /**
     * Decrements the shared second and renders it; second 10 becomes 9 and shows 00:09. Reaching 0
     * shows 00:00, restores 45 and calls disableRecording, which cancels the Timer running this
     * task.
     */
    public static void tickCountdown(RecordCountdownTask task) {
        Speaking3Fragment fragment = task.owner;
        fragment.second--;
        if (fragment.second == 0) {
            fragment.txtTimer.setText("00:00");
            fragment.second = 45;
            fragment.disableRecording();
        } else if (fragment.second < 10) {
            fragment.txtTimer.setText(Html.fromHtml("00:0<font color='#9E9E9E'>" + fragment.second + "</font>"));
        } else {
            fragment.txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + fragment.second + "</font>"));
        }
    }

    @Override
    public void run() {
        AppLoader.handler.post(() -> tickCountdown(this));
    }
}
