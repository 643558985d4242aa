/*
 * Draws a live bar waveform: each amplitude passed to addAmplitude becomes a rounded bar whose
 * height is that amplitude times the view height, centred vertically. Adding a bar starts a 30 ms
 * animator that grows the newest bar to full width. When the bars no longer fit, the end of that
 * animator drops the oldest bar and starts a 60 ms animator that slides the rest one gap to the
 * left. onDraw picks drawWave while bars are growing or there is still room, and drawSpace during
 * and after the slide. New amplitudes are ignored while either animator is running.
 */
package brarera.learn.english.depricated.ui.ticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.ArrayList;

public class WaveformView extends View {

    private final float rectWidth = Theme.depricatedAf(5);
    private final float minRectHeight = Theme.depricatedAf(10);
    /**
     * Half of the minimum bar height, used to build a flat bar centred on the middle line when the
     * real bar would be too short.
     */
    private final float halfMinRectHeight = minRectHeight / 2;
    private final float radius = Theme.depricatedAf(5);
    private final float space = Theme.depricatedAf(10);
    /**
     * Left shift used by drawSpace. It grows from 0 to space during the slide, and it starts at
     * space so a drawSpace call before any slide applies no shift.
     */
    private float start = space;

    private Paint paint;
    private ArrayList<Float> rmsValues;
    /**
     * Width the newest bar has grown to, or how far the bars have shifted left when the oldest one
     * is shrinking; it runs from 0 to rectWidth.
     */
    private float animatedRectWidth;
    private ValueAnimator animator;
    private ValueAnimator spaceAnimator;

    public WaveformView(Context context) {
        super(context);

        paint = new Paint();
        paint.setColor(Colors.green100());

        rmsValues = new ArrayList<>();
        animatedRectWidth = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(0);
        animator.setDuration(30);
        // Each frame turns the animation fraction into a width and redraws the view.
        animator.addUpdateListener(valueAnimator -> updateAnimatedRectWidth(valueAnimator));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Works out how many bars of rectWidth plus one gap fit in the width. If there are
            // more, the oldest bar is dropped and the slide animation starts.
            @Override
            public void onAnimationEnd(Animator animation) {
                int width = getWidth();
                int maxItem = (int) (width / (rectWidth + space));
                if (rmsValues.size() > maxItem) {

                    rmsValues.remove(0);

                    spaceAnimator.start();

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        spaceAnimator = ValueAnimator.ofFloat(0f, 1f);
        spaceAnimator.setDuration(60);
        spaceAnimator.addUpdateListener(valueAnimator -> updateStart(valueAnimator));

    }

    /**
     * Draws every bar at its slot, moved right by space minus start. Right after the oldest bar is
     * removed, start is 0 and each bar sits one gap to the right of its slot, where drawWave last
     * left it; as start reaches space, the bars slide into place.
     */
    private void drawSpace(Canvas canvas) {
        int height = getHeight();
        for (int i = 0; i < rmsValues.size(); i++) {
            float x1 = (rectWidth + space) * i + (space - start);
            // Amplitude is scaled by the view height. For a height of 200 and an amplitude of 0.3,
            // the bar is 60 tall and spans y from 70 to 130.
            float temp = rmsValues.get(i) * height;
            float y = height / 2;

            float y1 = y - (temp / 2);
            float x2 = x1 + rectWidth;
            float y2 = height - temp - y1;
            float y3 = height - y1;

            // Bars no taller than minRectHeight are replaced by a bar of exactly that height
            // around the centre line, so silence still shows a mark.
            if (Math.abs(y2 - y3) <= minRectHeight) {
                y2 = y + halfMinRectHeight;
                y3 = y - halfMinRectHeight;
            }

            canvas.drawRoundRect(new RectF(x1 + space, y2, x2 + space, y3), radius, radius, paint);
        }
    }

    /**
     * Draws bars while the grow animator runs. If there are more bars than fit, the first bar
     * narrows by animatedRectWidth and every other bar moves left by that much, so the newest bar
     * appears from the right. Otherwise only the newest bar widens from zero to rectWidth.
     */
    private void drawWave(Canvas canvas) {
        int height = getHeight();
        // Number of whole slots, each one bar plus one gap, that fit in the current width.
        int maxItem = (int) (getWidth() / (rectWidth + space));
        for (int i = 0; i < rmsValues.size(); i++) {
            float x1 = (rectWidth + space) * i;
            float temp = rmsValues.get(i) * height;
            float y = height >> 1;

            float y1 = y - (temp / 2);
            float x2 = x1 + rectWidth;
            float y2 = height - temp - y1;
            float y3 = height - y1;

            if (Math.abs(y2 - y3) <= minRectHeight) {
                y2 = y + halfMinRectHeight;
                y3 = y - halfMinRectHeight;
            }

            if (rmsValues.size() > maxItem) {

                if (i == 0) {
                    canvas.drawRoundRect(new RectF(x1 + space, y2, (rectWidth - animatedRectWidth) + x1 + space, y3), radius, radius, paint);
                } else if (i == rmsValues.size() - 1) {
                    canvas.drawRoundRect(new RectF(x1 - animatedRectWidth + space, y2, x1 + space, y3), radius, radius, paint);
                } else {
                    canvas.drawRoundRect(new RectF(x1 - animatedRectWidth + space, y2, x2 - animatedRectWidth + space, y3), radius, radius, paint);
                }

            } else {
                if (i == rmsValues.size() - 1) {
                    canvas.drawRoundRect(new RectF(x1 + space, y2, x1 + animatedRectWidth + space, y3), radius, radius, paint);
                } else {
                    canvas.drawRoundRect(new RectF(x1 + space, y2, x2 + space, y3), radius, radius, paint);
                }
            }
        }
    }

    private void updateAnimatedRectWidth(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();

        // At fraction 0.5 with rectWidth 5, the animated width is 2.5.
        animatedRectWidth = (rectWidth) * fraction;

        invalidate();
    }

    private void updateStart(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();

        start = (space) * fraction;

        invalidate();
    }

    /**
     * While either animator is running the amplitude is dropped rather than queued, so at most one
     * bar is in motion at a time.
     */
    public void addAmplitude(float amplitude) {

        if (!animator.isRunning() && !spaceAnimator.isRunning()) {
            rmsValues.add(amplitude);

            if (!animator.isRunning() && !spaceAnimator.isRunning()) {

                animator.start();

            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rmsValues.size() == 0)
            return;

        int width = getWidth();
        int maxItem = (int) (width / (rectWidth + space));

        // Uses drawWave while a bar is growing or when the bars do not fill the view; otherwise
        // uses drawSpace, whose shift is 0 once start has reached space.
        if (animator.isRunning() || rmsValues.size() < maxItem) {
            drawWave(canvas);


        } else {
            drawSpace(canvas);
        }


    }

    /**
     * Only the stored amplitudes are cleared; the animators and the start offset are left as they
     * are.
     */
    public void resetWaves() {
        rmsValues.clear();
        invalidate();
    }

}
