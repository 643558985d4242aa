/*
 * Draws a horizontal seek bar, made of a rounded track, a filled progress part and a round thumb,
 * and maps touches to an integer progress from 0 to max. A touch updates progress through
 * setProgress, which redraws, and then reports to an OnSeekBarChangeListener shaped like the
 * platform SeekBar listener. setUseDefaultTouchEvent can switch this touch handling off.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

public class CustomSeekBar extends View {
    private int THUMB_SIZE = Theme.depricatedAf(25);
    private int TRACK_HEIGHT = Theme.depricatedAf(6);
    private int PROGRESS_COLOR = Colors.green100();

    private Paint trackPaint, thumbPaint;
    private boolean useDefaultTouchEvent = true;
    private RectF trackRect, thumbRect;
    private OnSeekBarChangeListener listener;
    private int max = 100;
    private int progress = 0;

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        trackRect = new RectF();
        thumbRect = new RectF();
        trackPaint = new Paint();
        thumbPaint = new Paint();
        trackPaint.setColor(Colors.bookSettingSeekbar());
        thumbPaint.setColor(PROGRESS_COLOR);
        thumbPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int thumbWidth = THUMB_SIZE;
        int trackHeight = TRACK_HEIGHT;

        float halfThumbSize = thumbWidth / 2f;
        float halfTrackHeight = trackHeight / 2f;

        // Track
        float thumbX = ((float) progress / max) * (width - thumbWidth);
        float trackTop = getHeight() / 2f - halfTrackHeight;
        float trackBottom = getHeight() / 2f + halfTrackHeight;
        // The track is inset by half a thumb at each end, so it matches the range of the thumb's
        // centre.
        trackRect.set(halfThumbSize, trackTop, getWidth() - halfThumbSize, trackBottom);
        canvas.drawRoundRect(trackRect, halfTrackHeight, halfTrackHeight, trackPaint);

        // Progress Bar
        thumbPaint.setColor(PROGRESS_COLOR);
        // The progress fill runs from the start of the track to the thumb's centre and reuses
        // thumbPaint.
        canvas.drawRoundRect(halfThumbSize, trackTop, thumbX + halfThumbSize, trackBottom, halfTrackHeight, halfTrackHeight, thumbPaint);

        // Thumb
        thumbRect.set(thumbX, getHeight() / 2f - halfThumbSize, thumbX + THUMB_SIZE, getHeight() / 2f + halfThumbSize);
        thumbPaint.setColor(PROGRESS_COLOR);
        canvas.drawRoundRect(thumbRect, halfThumbSize, halfThumbSize, thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always the thumb size, and width is whatever the parent offers, whatever the
        // measure mode.
        int height = THUMB_SIZE;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (useDefaultTouchEvent && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)) {
            // Calculate the new progress based on the touch position
            float touchProgress = (event.getX() / (getWidth() - THUMB_SIZE)) * max;
            if (touchProgress < 0) {
                touchProgress = 0;
            } else if (touchProgress > max) {
                touchProgress = max;
            }

            // Update the progress and notify the listener
            setProgress((int) touchProgress);
            if (listener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onStartTrackingTouch(this);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onStopTrackingTouch(this);
                }
                listener.onProgressChanged(this, (int) touchProgress, true);
            }

            return true;
        }
        // When the default handling is off, or for other actions such as cancel, the plain View
        // handling applies.
        return super.onTouchEvent(event);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setUseDefaultTouchEvent(boolean useDefaultTouchEvent) {
        this.useDefaultTouchEvent = useDefaultTouchEvent;
    }

    /**
     * No invalidate or requestLayout follows these changes, so they show on the next draw, and the
     * new thumb size only sets the height at the next measure.
     */
    public void setup(int thumbSize, int trackHeight, int trackColor, int progressColor) {
        this.trackPaint.setColor(trackColor);
        THUMB_SIZE = thumbSize;
        TRACK_HEIGHT = trackHeight;
        PROGRESS_COLOR = progressColor;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);
    }
}
