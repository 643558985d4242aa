/*
 * Fills a ring progress bar one step per Timer tick, then stops that timer and schedules the
 * fragment's result runnable.
 */
package brarera.learn.english.ui.skill.speaking;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.customView.RingProgressBar;

import java.util.TimerTask;

class RingProgressTask extends TimerTask {
    public final SpeakingWaitFragment fragment;
    public final RingProgressBar ringProgressBar;

    public RingProgressTask(
            SpeakingWaitFragment fragment,
            RingProgressBar ringProgressBar) {
        this.fragment = fragment;
        this.ringProgressBar = ringProgressBar;
    }

    /**
     * With the fragment's 30 ms schedule, the 100 steps take about three seconds.
     */
    private void advance(RingProgressBar ringProgressBar) {
        ringProgressBar.setProgress(ringProgressBar.getProgress() + 1);

        if (ringProgressBar.getProgress() >= 100) {
            SpeakingWaitFragment.getTimer(fragment).purge();
            SpeakingWaitFragment.getTimer(fragment).cancel();

            AppLoader.handler.postDelayed(fragment.runnable, 500);
        }
    }

    @Override
    public void run() {
        // Timer calls run on its own background thread, so the view update is posted to the
        // handler instead.
        AppLoader.handler.post(() -> advance(ringProgressBar));
    }
}
