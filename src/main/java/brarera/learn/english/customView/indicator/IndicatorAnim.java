/*
 * Animates a selection marker sliding between two circle centres as a rounded rect, through the
 * public rectStart, rectEnd and height fields that PageIndicatorView reads when drawing. with()
 * stores a move and builds a new AnimatorSet, start() plays it and end() finishes it early. On
 * each frame a listener writes one of those fields and calls the view's updateValue() to repaint.
 * The leading edge moves first and the trailing edge follows, while the height goes from Dimen.s30
 * to the radius and back.
 */
package brarera.learn.english.customView.indicator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import brarera.learn.english.staticField.Dimen;

public class IndicatorAnim {

    public PageIndicatorView pageIndicatorView;

    // indicator coordination
    public int coordinateStart;
    public int coordinateEnd;
    public boolean isRightSide;

    // animation rect coordination
    public int rectStart;
    public int rectEnd;
    public int height;

    private AnimatorSet animator;

    public IndicatorAnim(PageIndicatorView pageIndicatorView) {
        this.pageIndicatorView = pageIndicatorView;
        animator = new AnimatorSet();

        // If Dimen.s260 is 600 or more, the difference is not positive, so Dimen.s340 becomes the
        // duration instead.
        int durationAnimation = 600 - Dimen.s260;

        if (durationAnimation > 0) {
            animator.setDuration(durationAnimation);
        } else {
            animator.setDuration(Dimen.s340);
        }
    }

    public void end() {
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
    }

    /**
     * with() uses this to keep the current set when the same move is asked for again; the stored
     * fields start as 0, 0 and false.
     */
    public boolean hasChanges(int x, int y, boolean isRightSide) {
        if (coordinateStart != x) {
            return true;
        }

        if (coordinateEnd != y) {
            return true;
        }

        return this.isRightSide != isRightSide;
    }

    public void start() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public IndicatorAnim with(int coordinateStart, int coordinateEnd, boolean isRightSide) {
        if (hasChanges(coordinateStart, coordinateEnd, isRightSide)) {
            final int radius = Dimen.s15;

            this.coordinateStart = coordinateStart;
            this.coordinateEnd = coordinateEnd;
            this.isRightSide = isRightSide;
            final ValueAnimator progressAnimation;
            final ValueAnimator translateAnimation;

            rectStart = coordinateStart - radius;
            rectEnd = coordinateStart + radius;

            // Moving right, rectEnd leads from the start circle's right side to coordinateEnd +
            // radius and rectStart trails to coordinateEnd - radius; moving left the roles swap.
            // The last argument tells onAnimateUpdated which edge an animator owns: false for the
            // leading edge, true for the trailing one.
            if (isRightSide) {
                progressAnimation = createAnimator(IndicatorAnim.this, rectEnd, coordinateEnd + radius, false);
                translateAnimation = createAnimator(IndicatorAnim.this, coordinateStart - radius, coordinateEnd - radius, true);
            } else {
                progressAnimation = createAnimator(IndicatorAnim.this, rectStart, coordinateEnd - radius, false);
                translateAnimation = createAnimator(IndicatorAnim.this, coordinateStart + radius, coordinateEnd + radius, true);
            }
            // The 70 ms delay lets the leading edge get ahead, so the rect stretches before the
            // trailing edge catches up.
            translateAnimation.setStartDelay(70);


            // Both write height: heightOut takes it from Dimen.s30 to the radius, then heightIn,
            // 150 ms later, takes it back.
            ValueAnimator heightOut = createHeightAnimator(IndicatorAnim.this, Dimen.s30, radius);
            ValueAnimator heightIn = createHeightAnimator(IndicatorAnim.this, radius, Dimen.s30);

            heightIn.setStartDelay(100 + 50);


            // The duration is read before the old set is cancelled and replaced, so each new set
            // keeps the constructor's value; AnimatorSet.setDuration applies it to every child in
            // place of the 150 ms each child sets.
            long duration = animator.getDuration();
            animator.cancel();
            animator = new AnimatorSet();
            animator.setDuration(duration);
            animator.playTogether(progressAnimation, translateAnimation, heightOut, heightIn);
        }

        return this;
    }

    private static ValueAnimator createAnimator(final IndicatorAnim anim, final int coordinateStart, final int coordinateEnd, final boolean isRightSide) {
        ValueAnimator animator = ValueAnimator.ofInt(coordinateStart, coordinateEnd);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);

        animator.addUpdateListener(valueAnimator -> {
            int progress = (int) valueAnimator.getAnimatedValue();

            // Only values strictly between the two ends pass, so the exact end values are never
            // written and an animator whose ends are equal writes nothing.
            if ((progress > coordinateStart && progress < coordinateEnd) ||
                    (progress < coordinateStart && progress > coordinateEnd)) {

                anim.onAnimateUpdated(progress, isRightSide);
            }
        });

        return animator;
    }

    private static ValueAnimator createHeightAnimator(final IndicatorAnim anim, final int heightStart, final int heightEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(heightStart, heightEnd);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(anim::onAnimateUpdated);

        return animator;
    }

    private void onAnimateUpdated(int progress, boolean isRight) {
        if (isRightSide) {
            if (!isRight) {
                rectEnd = progress;
            } else {
                rectStart = progress;
            }
        } else {
            if (!isRight) {
                rectStart = progress;
            } else {
                rectEnd = progress;
            }
        }

        if (pageIndicatorView != null) {
            pageIndicatorView.updateValue();
        }
    }

    private void onAnimateUpdated(ValueAnimator ret) {
        height = (int) ret.getAnimatedValue();
        if (pageIndicatorView != null) {
            pageIndicatorView.updateValue();
        }
    }
}
