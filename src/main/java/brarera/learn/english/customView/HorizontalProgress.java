/*
 * Shows a horizontal ProgressBar with a percentage label beside it. A Timer fills the bar on its
 * own: every tick posts an update to AppLoader.handlerCompile so the views change on the main
 * thread. fillIt restarts the timer at a faster rate from the current progress. Detaching the view
 * cancels the timer.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.staticField.Dimen;

import java.util.Timer;
import java.util.TimerTask;

public class HorizontalProgress extends ConstraintLayout {
    /**
     * At 1 unit every 30 ms, filling the bar to 800 takes 24 seconds.
     */
    private static final int max = 800;
    public ProgressBar progressBar;
    public TextView textView;
    public Timer timer;

    public HorizontalProgress(Context context) {
        super(context);
        final int progressHeight = Dimen.s35;

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(max);
        progressBar.setProgress(0);
        // The fixed id lets the label be constrained against the bar.
        progressBar.setId(40);
        progressBar.setScaleY(2f);
        addView(progressBar, Param.consParam(0, progressHeight,
                0, 0, 0, 0, -1, Dimen.s100, Dimen.s100, -1));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressHeight);
        textView.setTextColor(Color.GRAY);
        addView(textView, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -progressBar.getId(), progressBar.getId(), progressBar.getId(), -1,
                Dimen.s5, -1, -1, -1));
        runTimer(30, 1);
    }

    private void runTimer(int timeEach, int progressEach) {
        // A cancelled Timer cannot be rescheduled, so each run builds a new one and replaces the
        // field.
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // UI updates must run on the main thread
                AppLoader.handlerCompile.post(() -> {
                    progressBar.setProgress(progressBar.getProgress() + progressEach);
                    // For example, progress 400 of 800 gives 50.0, shown as "50%".
                    float calcProgress = (float) progressBar.getProgress() / max * 100;
                    textView.setText(((int) calcProgress) + "%");
                    // setProgress clamps to max, so the 2-unit steps from fillIt still land
                    // exactly on 800. For example, 799 + 2 is stored as 800.
                    if (progressBar.getProgress() == max) {
                        timer.purge();
                        timer.cancel();
                        textView.setText("100%");
                    }
                });
            }
        };
        // The first tick fires after timeEach ms, then one fires every timeEach ms.
        timer.schedule(doAsynchronousTask, timeEach, timeEach);
    }

    /**
     * Stops the slow timer and continues from the current value at 2 units per millisecond.
     */
    public void fillIt() {
        timer.purge();
        timer.cancel();
        runTimer(1, 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.purge();
        timer.cancel();
    }

}
