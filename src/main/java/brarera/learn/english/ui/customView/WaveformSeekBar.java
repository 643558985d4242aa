/*
 * Holds a sample array and a progress fraction: changeWave() resets both,
 * setProgressInPercentage() clamps and reports, onTouchEvent() turns a touch x into a fraction and
 * passes it to that setter, and onDraw() scales each sample against the largest absolute sample to
 * get a bar height and colours each bar by where its centre lies against progress.
 */
package brarera.learn.english.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

/**
 * Seek bar drawn as the bars of a waveform: the played part in one colour, the rest in another.
 * Dragging reports the position as a fraction in [0, 1] with fromUser true.
 */
public class WaveformSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final OnSeekBarChangeListener listener;
    private final int progressColor;
    private final int waveColor;
    private int[] wave;
    /**
     * Largest absolute sample, at least 1, so the height division in onDraw never divides by zero
     * for an empty or all-zero wave.
     */
    private int maxSample;
    private float progress;

    public WaveformSeekBar(Context context, int[] wave, OnSeekBarChangeListener listener) {
        this(context, wave, listener, Colors.green100(), Colors.gray5());
    }

    public WaveformSeekBar(Context context, int[] wave, OnSeekBarChangeListener listener, int progressColor, int waveColor) {
        super(context);
        this.listener = listener;
        this.progressColor = progressColor;
        this.waveColor = waveColor;
        changeWave(wave);
    }

    public void changeWave(int[] wave) {
        // Null becomes an empty array so the loop and onDraw need no null checks; a new wave also
        // rewinds progress to 0 without calling the listener.
        this.wave = wave == null ? new int[0] : wave;
        maxSample = 1;
        for (int sample : this.wave) {
            maxSample = Math.max(maxSample, Math.abs(sample));
        }
        progress = 0;
        invalidate();
    }

    public float getProgressInPercentage() {
        return progress;
    }

    public void setProgressInPercentage(float percentage, boolean fromUser) {
        // Clamped to [0, 1]; the listener is called on every call, even when the value is
        // unchanged.
        progress = Math.max(0, Math.min(1, percentage));
        invalidate();
        if (listener != null) {
            listener.onProgressInPercentageChanged(progress, fromUser);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break, so after stopping the parent from intercepting the drag,
                // ACTION_DOWN falls through and the press itself also seeks.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                float width = getWidth() - getPaddingLeft() - getPaddingRight();
                // Touches outside the padded track give fractions below 0 or above 1, which the
                // setter clamps.
                float fraction = width <= 0 ? 0 : x / width;
                // Right-to-left layouts fill from the right.
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    fraction = 1 - fraction;
                }
                setProgressInPercentage(fraction, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = wave.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + height / 2f;
        // Each sample gets an equal slot of step pixels and its bar fills 60% of it, centred by
        // the inset below; e.g. width 300 and 50 samples give step 6, barWidth 3.6 and an inset of
        // 1.2.
        float step = width / count;
        float barWidth = Math.max(1, step * 0.6f);
        float minHeight = Math.max(2, Theme.depricatedAf(6));
        float radius = barWidth / 2f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            // Height is proportional to |sample| / maxSample but never below minHeight, so silent
            // samples still show a short bar.
            float barHeight = Math.max(minHeight, height * Math.abs(wave[i]) / maxSample);
            // In RTL, sample 0 takes the rightmost slot.
            float x = rtl ? left + width - (i + 1) * step : left + i * step;
            x += (step - barWidth) / 2f;
            bar.set(x, centerY - barHeight / 2f, x + barWidth, centerY + barHeight / 2f);
            // A bar is coloured as played once its centre is reached: with 10 bars and progress
            // 0.25, bars 0 to 2 (centres 0.05, 0.15, 0.25) qualify because the test is <=, and bar
            // 3 (0.35) does not.
            paint.setColor((i + 0.5f) / count <= progress ? progressColor : waveColor);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressInPercentageChanged(float percentage, boolean fromUser);
    }
}
