/*
 * Keeps the owning fragment's txtTimer in step with its player while a recorded take plays. run
 * fires on the java.util.Timer thread, so it posts syncTimerWithPlayer to AppLoader.handler, which
 * reads the player and writes the label.
 */
package brarera.learn.english.ui.skill.speaking;

import android.text.Html;
import android.widget.TextView;

import brarera.learn.english.AppLoader;

import java.util.TimerTask;

import t4.d0_2;
import t4.p_2;

class PlaybackTimerTask extends TimerTask {
    public final Speaking3Fragment owner;

    public PlaybackTimerTask(Speaking3Fragment speaking3Fragment) {
        super();
        this.owner = speaking3Fragment;
    }

    /**
     * Divides X() by 1000 and reduces it modulo 60 into the owner's second, then renders it. For
     * example, 12345 gives 12 and shows 00:12 with grey digits, and 7345 gives 7 and shows the
     * zero-padded 00:07. Nothing happens while the player or txtTimer is null.
     */
    public static void syncTimerWithPlayer(PlaybackTimerTask task) {
        TextView textView;
        CharSequence text;
        Speaking3Fragment fragment = task.owner;
        p_2 player = fragment.player;
        if (player != null && fragment.txtTimer != null) {
            fragment.second = (int) (((d0_2) player).X() / 1000);
            fragment.second = fragment.second % 60;
            int second = fragment.second;
            textView = fragment.txtTimer;
            if (second == 0) {
                text = "00:00";
            } else if (second < 10) {
                text = Html.fromHtml("00:0<font color='#9E9E9E'>" + fragment.second + "</font>");
            } else {
                text = Html.fromHtml("00:<font color='#9E9E9E'>" + fragment.second + "</font>");
            }
            textView.setText(text);
        }
    }

    @Override
    public void run() {
        AppLoader.handler.post(() -> syncTimerWithPlayer(this));
    }
}
