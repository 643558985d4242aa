/*
 * Draws a row of rounded bars, one per amplitude value, each scaled by the view height and centred
 * vertically. addAmplitude accepts a value only while no animation runs, then plays a 30 ms
 * animation that widens the newest bar. When that animation ends and there are more values than
 * fit across the width, the oldest value is removed and a 60 ms animation slides the bars. onDraw
 * uses drawWave while the bar is widening or while the bars still fit, and drawSpace otherwise.
 */
package brarera.learn.english.ui.ticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class WaveformView extends View {
    private final float rectWidth = Theme.depricatedAf(5);
    private final float minRectHeight = Theme.depricatedAf(10);
    private final float halfMinRectHeight = minRectHeight / 2;
    private final float radius = Theme.depricatedAf(5);
    // space between two rectangles
    private final float space = Theme.depricatedAf(10);
    // rectangles starting point
    private float start = space;
    private Paint paint;
    private ArrayList<Float> rmsValues;
    private ValueAnimator animator;
    /**
     * Grows from 0 to rectWidth as animator runs; drawWave uses it to widen the newest bar or
     * shift the others.
     */
    private float animatedRectWidth;
    private ValueAnimator spaceAnimator;

    public WaveformView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Colors.green100());
        rmsValues = new ArrayList<>();
        animatedRectWidth = 0.0f;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setStartDelay(0);
        animator.setDuration(30);
        animator.addUpdateListener(this::applyRectWidthFraction);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Bars that fit across the width; for example, with rectWidth 5, space 10 and
                // width 300, that is 20.
                int maxRect = (int) (getWidth() / (rectWidth + space));
                if(rmsValues.size() > maxRect) {
                    // Drops the oldest value before the slide, so the list stays one above the
                    // number that fits only until the next value is added.
                    rmsValues.remove(0);
                    spaceAnimator.start();
                }
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationStart(Animator animation) {}
        });
        spaceAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        spaceAnimator.setDuration(60);
        spaceAnimator.addUpdateListener(this::applySpaceFraction);
    }

    /**
     * Draws every bar shifted right by space - start, which falls from space to 0 as spaceAnimator
     * runs, so the bars slide left into place.
     */
    private void drawSpace(Canvas canvas) {
        int mh = getHeight();
        for (int i = 0; i < rmsValues.size(); i++) {
            float delta = space - start;
            float previousX = (space + rectWidth) * i + delta;
            float rmsValue = rmsValues.get(i) * mh;
            float handledRmsValue = rmsValue;
            float y = mh;
            float midHeight = (float) (mh >> 1);
            // With a height of 100 and a value of 0.4, the bar height is 40, startY1 is 30, and
            // the bar spans 30 to 70.
            float startY1 = midHeight - rmsValue / 2;
            float previousX1 = previousX + space;
            float previousY1 = y - handledRmsValue - startY1;
            float previousX2 = previousX1 + rectWidth;
            float previousY2 = y - startY1;

            // Bars no taller than minRectHeight are drawn at exactly that height around the
            // middle, so small or zero values stay visible.
            if (Math.abs(previousY1 - previousY2) <= minRectHeight) {
                previousY1 = midHeight + halfMinRectHeight;
                previousY2 = midHeight - halfMinRectHeight;
            }

            RectF rectF = new RectF(previousX1, previousY1, previousX2, previousY2);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    /**
     * Draws the bars at fixed slots, with the widening effect taken from animatedRectWidth.
     */
    private void drawWave(Canvas canvas) {
        int mh = getHeight();

        int maxRect = (int) (getWidth() / (rectWidth + space));
        for (int i = 0; i < rmsValues.size(); i++) {
            float previousX = (space + rectWidth) * i;
            float rmsValue = rmsValues.get(i) * mh;
            float handledRmsValue = rmsValue;
            float y = mh;
            float midHeight = (float) (mh >> 1);
            float startY1 = midHeight - rmsValue / 2;
            float previousX1 = previousX + space;
            float previousY1 = y - handledRmsValue - startY1;
            float previousX2 = previousX1 + rectWidth;
            float previousY2 = y - startY1;

            if (Math.abs(previousY1 - previousY2) <= minRectHeight) {
                previousY1 = midHeight + halfMinRectHeight;
                previousY2 = midHeight - halfMinRectHeight;
            }

            // When the values overflow the width, the first bar shrinks from its right edge, the
            // middle bars shift left and the newest bar grows leftward from its slot, all by
            // animatedRectWidth.
            if(rmsValues.size() > maxRect) {
                if (i == 0) {
                    float val = (previousX1 + rectWidth) - animatedRectWidth;
                    RectF rectF = new RectF(previousX1, previousY1, val, previousY2);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                } else if (i == rmsValues.size() - 1) {
                    float val = previousX1 - animatedRectWidth;
                    RectF rectF = new RectF(val, previousY1, previousX1, previousY2);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                } else {
                    float left = previousX1 - animatedRectWidth;
                    float right = previousX2 - animatedRectWidth;
                    RectF rectF = new RectF(left, previousY1, right, previousY2);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                }
            } else {
                // When the values fit, only the newest bar grows to the right, from zero up to its
                // full width.
                if(i == rmsValues.size() - 1) {
                    float val = previousX1 + animatedRectWidth;
                    RectF rectF = new RectF(previousX1, previousY1, val, previousY2);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                } else {
                    RectF rectF = new RectF(previousX1, previousY1, previousX2, previousY2);
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                }
            }
        }
    }

    private void applyRectWidthFraction(ValueAnimator valueAnimator) {
        animatedRectWidth = valueAnimator.getAnimatedFraction() * rectWidth;
        invalidate();
    }

    private void applySpaceFraction(ValueAnimator valueAnimator) {
        start = valueAnimator.getAnimatedFraction() * space;
        invalidate();
    }

    /**
     * A value passed while either animator runs is dropped, not queued; the inner check repeats
     * the outer one.
     */
    public void addAmplitude(float amplitude) {
        if(!animator.isRunning() && !spaceAnimator.isRunning()) {
            rmsValues.add(amplitude);
            if(!animator.isRunning() && !spaceAnimator.isRunning()) {
                animator.start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rmsValues.size() == 0) {
            return;
        }


        int maxRect = (int) (getWidth() / (rectWidth + space));
        // Once the widening is over and the bars fill the width, the sliding layout takes over.
        if (animator.isRunning() || rmsValues.size() < maxRect) {
            drawWave(canvas);
        } else {
           drawSpace(canvas);
        }
    }

    /**
     * Only clears the values; animators that are running keep going and redraw an empty view.
     */
    public void resetWaves() {
        rmsValues.clear();
        invalidate();
    }
}
