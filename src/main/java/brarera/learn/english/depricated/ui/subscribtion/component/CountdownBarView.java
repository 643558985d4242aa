/*
 * Shows a horizontal countdown of days, hours, minutes and seconds, each in its own
 * TimeUnitBoxView with a colon between neighbours. A caller builds the view and then calls
 * startWithSeconds once, which starts an Android CountDownTimer ticking every second. Each tick
 * rounds the remaining milliseconds to whole seconds, and updateValues splits that total across
 * the four boxes. The timer is cancelled by cancel() or automatically when the view leaves the
 * window.
 */
package brarera.learn.english.depricated.ui.subscribtion.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

public class CountdownBarView extends LinearLayout {

    /**
     * Kept as fields so updateValues can write into them on every tick; all four are assigned in
     * initUi before any timer can start.
     */
    private TimeUnitBoxView dayBox, hourBox, minuteBox, secondBox;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true on the first startWithSeconds call and is never reset, not even by cancel().
     */
    private boolean started;

    public CountdownBarView(Context context) {
        super(context);
        initUi();
    }

    /**
     * Each colon is top-aligned and pushed down by a small top margin so it lines up with the
     * value squares rather than the labels below them.
     */
    private void addColon() {
        TextView colon = new TextView(getContext());
        colon.setText(":");
        colon.setTypeface(AppLoader.fontFamily700);
        colon.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(30));
        colon.setTextColor(Colors.white());
        LinearParams params = new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity(Gravity.TOP);
        int s8 = Dimen.s8;
        params.margin(s8 / 2, Dimen.af(7), s8 / 2, 0);
        addView(colon, params);
    }

    /**
     * Children are added in display order: day, colon, hour, colon, minute, colon, second. The
     * three addColon calls must stay between the boxes.
     */
    private void initUi() {
        setId(generateViewId());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(2131231508);
        int s8 = Dimen.s8;
        dayBox = new TimeUnitBoxView(getContext()).setLabel(Texts.day());
        LinearParams params = new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(dayBox, params.margin(s8, 0, s8, 0));
        addColon();
        hourBox = new TimeUnitBoxView(getContext()).setLabel(Texts.hour());
        addView(hourBox, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).margin(s8, 0, s8, 0));
        addColon();
        minuteBox = new TimeUnitBoxView(getContext()).setLabel(Texts.minute_translate());
        addView(minuteBox, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).margin(s8, 0, s8, 0));
        addColon();
        secondBox = new TimeUnitBoxView(getContext()).setLabel(Texts.second());
        addView(secondBox, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).margin(s8, 0, s8, 0));
    }

    private void startTimer(long totalSeconds) {
        // Any earlier timer is cancelled before a new one is created so two timers never write to
        // the same boxes.
        if (countDownTimer != null) countDownTimer.cancel();
        // Fills the boxes straight away, because CountDownTimer's first onTick can arrive slightly
        // later.
        updateValues(totalSeconds);
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            public void onFinish() {
                updateValues(0);
            }

            public void onTick(long l) {
                // Adding 500 rounds to the nearest second instead of truncating. For example,
                // 59,480 ms left gives 59,980 / 1000 = 59.
                long totalSec = (l + 500) / 1000;
                updateValues(totalSec);
            }
        };
        countDownTimer.start();
    }

    /**
     * Worked example: 90,061 s gives 90,061 / 86,400 = 1 day, 3,661 / 3,600 = 1 hour, 61 / 60 = 1
     * minute and 61 % 60 = 1 second. Zero shows all four boxes as 0.
     */
    private void updateValues(long totalSeconds) {
        long days = totalSeconds / (24 * 3600);
        long hours = (totalSeconds % (24 * 3600)) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        dayBox.setValue(days);
        hourBox.setValue(hours);
        minuteBox.setValue(minutes);
        secondBox.setValue(seconds);
    }

    /**
     * Setting the field to null makes repeated calls harmless.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the timer so it no longer updates views that are off screen.
        cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Returns this so the call can be chained after construction. A second call throws even if the
     * first timer has finished or been cancelled.
     */
    public CountdownBarView startWithSeconds(long totalSeconds) {
        if (started) {
            throw new RuntimeException("startWithSeconds should only be called once.");
        }
        started = true;
        startTimer(totalSeconds);
        return this;
    }

}
