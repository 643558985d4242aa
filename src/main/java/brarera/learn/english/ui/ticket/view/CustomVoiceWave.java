/*
 * Draws an audio waveform as a row of rounded vertical bars and lets the user drag across it to
 * pick a position, like a seek bar. setWave supplies the bar heights, and onLayout splits the
 * width into equal bars with even gaps. onDraw scales each bar against the tallest one and paints
 * bars up to the progress position in the progress color. Progress arrives as a fraction of the
 * width, either from setProgressInPercentage or from touches, and both routes report it to the
 * listener. A 200 ms animation started in the constructor grows every bar from zero to full
 * height.
 */
package brarera.learn.english.ui.ticket.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

public class CustomVoiceWave extends View {

    private OnSeekBarChangeListener mListener;

    /**
     * Only each bar's ratio to maxWave matters. setWave stores the caller's array itself and
     * writes the raised minimums into it.
     */
    private int[] mWaves;
    private int maxWave;
    private int waveCount;
    private float mWaveGap;
    private float mWaveWidth;

    private float mWaveHeightFactor = 1.0f;
    /**
     * Index of the last bar drawn in the progress color, where -1 means none.
     */
    private float mProgressPosition = -1;
    /**
     * Set on DOWN or MOVE and cleared on UP or CANCEL. While it is set, touches outside the
     * padding are still handled.
     */
    private boolean mIsTracking = false;
    /**
     * When false, user-driven progress still moves but is painted gray3 instead of green120.
     */
    private boolean isTouchEnabled = true;


    private final Paint mWaveBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaveProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTmpRect = new RectF();

    private final ValueAnimator newWaveAnim = ValueAnimator.ofFloat(0.0f, 1.0f);

    public CustomVoiceWave(Context context) {
        super(context);

        newWaveAnim.setDuration(200);
        newWaveAnim.addUpdateListener(this::applyWaveHeightFactor);
        // Started here, so the grow-in plays once when the view is created, possibly before any
        // wave is set.
        newWaveAnim.start();

        mWaveProgressPaint.setColor(Colors.green120());
        mWaveBackgroundPaint.setColor(Colors.gray3());
    }

    public OnSeekBarChangeListener getListener() {
        return mListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int contentHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        float startX = (float) getPaddingLeft();
        float startY = ((float) getPaddingTop()) + (((float) contentHeight) / 2.0f);
        float heightFactor = ((float) contentHeight) * mWaveHeightFactor;
        float halfWidth = mWaveWidth / 2.0f;
        float tmpTop;
        for (int i = 0; i < waveCount; i++) {
            // This is half the bar's height. For example, a sample of 40 against a peak of 80 in a
            // 100 px area at full factor gives 25 px above and 25 px below the middle.
            tmpTop = (((float) mWaves[i]) / ((float) maxWave)) * heightFactor / 2.0f;
            // Bars start one gap in from the left padding and sit width plus gap apart. This value
            // is the bar's center.
            float startXWithOffset = startX + mWaveGap + (((float) i) * (mWaveWidth + mWaveGap)) + halfWidth;
            mTmpRect.left = startXWithOffset - halfWidth;
            mTmpRect.top = startY - tmpTop;
            mTmpRect.right = startXWithOffset + halfWidth;
            mTmpRect.bottom = startY + tmpTop;
            // Bar i is filled when i <= mProgressPosition, so both 9.0 and 9.5 fill bars 0 to 9.
            if (((float) i) <= mProgressPosition) {
                canvas.drawRoundRect(mTmpRect, Dimen.depricatedR8, Dimen.depricatedR8, mWaveProgressPaint);
            } else {
                canvas.drawRoundRect(mTmpRect, Dimen.depricatedR8, Dimen.depricatedR8, mWaveBackgroundPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are recomputed only when the bounds change, so a wave with a new bar count set
        // later keeps the old bar width.
        if (changed) {
            int waveSpace = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            int waveGap = Theme.depricatedAf(4);
            // For example, 300 px of content, 10 bars and a 4 px gap give (300 - 36) / 10 = 26.4
            // px per bar.
            float waveWidth = ((float) waveSpace) - ((float) (((this.waveCount - 1) * waveGap)));
            // If the gaps alone exceed the space, the sign is flipped so the width stays positive.
            // A result of zero after dividing becomes 1 px.
            if (waveWidth < 0.0f) {
                waveWidth = -waveWidth;
            }
            waveWidth = waveWidth / ((float) this.waveCount);
            if (waveWidth <= 0.0f) {
                waveWidth = 1.0f;
            }
            // the space left after the bars is spread evenly over the gaps around them
            float availableWidthForGaps = ((float) waveSpace) - (((float) this.waveCount) * waveWidth);
            // Continuing the example, 300 - 264 = 36 px is shared by 11 gaps, about 3.27 px each,
            // including one before the first bar and one after the last.
            float evenGap = availableWidthForGaps / ((float) (this.waveCount + 1));
            if (evenGap < 0.0f) {
                evenGap = 0.0f;
            }
            mWaveWidth = waveWidth;
            mWaveGap = evenGap;

            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // Touches that start outside the padded area go to the default View handling.
        if (!mIsTracking && (x < ((float) getPaddingLeft()) || x > ((float) (getMeasuredWidth() - getPaddingRight())) || y < ((float) getPaddingTop()) || y > ((float) (getMeasuredHeight() - getPaddingBottom())))) {
            return super.onTouchEvent(motionEvent);
        }

        boolean handled = false;
        // Only DOWN and MOVE are consumed and move the progress.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Neither UP nor CANCEL moves the progress. Only UP calls onStopTrackingTouch, so a
            // CANCEL ends tracking silently.
            mIsTracking = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            handled = true;
            mIsTracking = true;
        }
        if (mListener != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mListener.onStartTrackingTouch();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Measured from the first bar's left edge over the content width, so the fraction
                // can fall below 0 or rise above 1 near the edges and while dragging outside.
                mListener.onStopTrackingTouch((x - ((float) getPaddingLeft()) - mWaveGap) / ((float) ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight())));
            }
        }
        // For example, paddingLeft 10, gap 3, content width 300 and x 163 give (163 - 10 - 3) /
        // 300 = 0.5.
        if (handled) setProgressInPercentage((x - ((float) getPaddingLeft()) - mWaveGap) / ((float) ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight())), true);

        return handled;
    }

    public void setListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mListener = onSeekBarChangeListener;
    }

    public void setProgressInPercentage(float percentage, boolean fromUser) {

        // The color is chosen on every call, so a later programmatic call turns it green again.
        if (fromUser && !isTouchEnabled) {
            mWaveProgressPaint.setColor(Colors.gray3());
        } else {
            mWaveProgressPaint.setColor(Colors.green120());
        }

        // Maps the fraction to the last filled bar index. With 20 bars, 0.5 gives 9, filling ten
        // bars, and 0 gives -1, filling none.
        float position = (((float) this.waveCount) * percentage) - 1.0f;
        // Redraws only when the index changes, but the listener is told on every call, even when
        // the value is the same.
        if (mProgressPosition != position) {
            mProgressPosition = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onProgressInPercentageChanged(percentage, fromUser);
        }
    }

    public void setTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    public void setWave(int[] waves) {
        // maxWave starts at 0, so an array with no positive value leaves it at 0.
        this.waveCount = waves.length;
        this.maxWave = 0;
        this.mWaves = waves;
        for (int i = 0; i < this.waveCount; i++) {
            if (this.maxWave < this.mWaves[i]) {
                this.maxWave = this.mWaves[i];
            }
        }
        // raise very quiet samples to an eighth of the peak so every bar stays visible
        for (int i = 0; i < this.waveCount; i++) {
            // This uses integer division. A peak of 80 gives a floor of 10, so a sample of 3 is
            // raised to 10, and peaks below 8 give a floor of 0.
            if (this.mWaves[i] <= this.maxWave / 8) {
                this.mWaves[i] = this.maxWave / 8;
            }
        }

        invalidate();
    }

    public void setWave() {
        // throw null raises a NullPointerException when no wave was set or it was empty. Otherwise
        // the stored bars are processed again, which leaves already raised values unchanged.
        if (this.mWaves == null || this.mWaves.length == 0) {
            throw null;
        }
        setWave(this.mWaves);
    }

    private void applyWaveHeightFactor(ValueAnimator valueAnimator) {
        // Each animation frame updates the factor and redraws the view.
        mWaveHeightFactor = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        void onProgressInPercentageChanged(float percentage, boolean fromUser);

        void onStartTrackingTouch();

        void onStopTrackingTouch(float percentage);
    }
}
