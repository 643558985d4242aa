/*
 * Animates a selection marker sliding between two circle centres. with() builds an AnimatorSet
 * from two edge animators and two height animators, and start() plays it. Each frame writes
 * rectStart, rectEnd or height and asks the owning PageIndicatorView to redraw. The public fields
 * are state that the view reads while drawing. A with() call whose arguments match the stored ones
 * keeps the existing set, so a later start() replays it.
 */
package brarera.learn.english.depricated.ui.customView.indicator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.ColorAnimatorListener;
import unnamed.RectAnimatorListener;

public class IndicatorAnim {

    protected PageIndicatorView pageIndicatorView;
    protected boolean isRightSide;

    /**
     * Left and right edges of the marker. with() sets them to the bounds of the start circle, and
     * frame updates then move them.
     */
    public int rectStart;
    public int rectEnd;
    protected int coordinateStart;
    protected int coordinateEnd;
    /**
     * Marker thickness, set only by height frames. It stays 0 until the first one is applied.
     */
    public int height;

    private AnimatorSet animator;

    public IndicatorAnim(PageIndicatorView pageIndicatorView) {
        this.pageIndicatorView = pageIndicatorView;
        animator = new AnimatorSet();
        animator.setDuration(400);
    }

    /**
     * Applies a frame only when the value lies strictly between start and end, in either
     * direction, so frames at the endpoints are dropped. With start 10 and end 50, the values 10
     * and 50 are ignored and 30 is applied.
     */
    public static void onRectAnimationUpdate(int start, int end, IndicatorAnim repository, boolean reverse, ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        if ((value > start && value < end) || (value < start && value > end)) {
            repository.onAnimateUpdated(value, reverse);
        }
    }

    public static void onHeightAnimationUpdate(IndicatorAnim repository, ValueAnimator valueAnimator) {
        repository.onAnimateUpdated(valueAnimator);
    }

    private static ValueAnimator createAnimator(IndicatorAnim repository, int startY, int endY, boolean reverse) {
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new RectAnimatorListener(repository, startY, endY, reverse));
        return animator;
    }

    private static ValueAnimator createHeightAnimator(IndicatorAnim repository, int startY, int endY) {
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new ColorAnimatorListener(repository, 8));
        return animator;
    }

    public IndicatorAnim with(int coordinateStart, int coordinateEnd, boolean isRightSide) {
        if(hasChanges(coordinateStart, coordinateEnd, isRightSide)) {
            this.coordinateStart = coordinateStart;
            this.coordinateEnd = coordinateEnd;
            this.isRightSide = isRightSide;

            // The marker begins as the bounding box of the start circle, depricatedAf(14) on each
            // side of its centre.
            rectStart = coordinateStart - Theme.depricatedAf(14);
            rectEnd = coordinateStart + Theme.depricatedAf(14);
            int startInside;
            int endInside;
            // The leading edge runs to the far side of the target circle. Going right it runs from
            // rectEnd to coordinateEnd plus depricatedAf(14); going left it runs from rectStart to
            // coordinateEnd minus depricatedAf(14).
            if (isRightSide) {
                startInside = rectEnd;
                endInside = coordinateEnd + Theme.depricatedAf(14);
            } else {
                startInside = rectStart;
                endInside = coordinateEnd - Theme.depricatedAf(14);
            }

            ValueAnimator insideAnimation;
            // The trailing edge starts 70 ms later and runs from the near side of the start circle
            // to the near side of the target, so the marker stretches and then contracts.
            if (isRightSide) {
                insideAnimation = IndicatorAnim.createAnimator(this,  coordinateStart - Theme.depricatedAf(14), coordinateEnd - Theme.depricatedAf(14), true);
            } else {
                insideAnimation = IndicatorAnim.createAnimator(this, coordinateStart + Theme.depricatedAf(14), coordinateEnd + Theme.depricatedAf(14), true);
            }
            insideAnimation.setStartDelay(70);

            // Thickness narrows from depricatedAf(28) to depricatedAf(14), then widens back after
            // a 150 ms delay.
            ValueAnimator heightCreateAnimation = IndicatorAnim.createHeightAnimator(this, Theme.depricatedAf(28), Theme.depricatedAf(14));
            ValueAnimator heightEndAnimation = IndicatorAnim.createHeightAnimator(this, Theme.depricatedAf(14), Theme.depricatedAf(28));
            heightEndAnimation.setStartDelay(150);

            // The old set is cancelled before it is replaced, so its animators stop writing the
            // edge fields. The set's 400 ms duration applies to each child, replacing the 150 ms
            // set in the factories.
            animator.cancel();
            animator = new AnimatorSet();
            animator.setDuration(400);
            animator.playTogether(
                    IndicatorAnim.createAnimator(this, startInside, endInside, false),
                    insideAnimation,
                    heightCreateAnimation,
                    heightEndAnimation
            );
        }

        return this;
    }

    /**
     * A false flag marks the leading-edge animator, which moves rectEnd when going right and
     * rectStart when going left. A true flag moves the opposite edge.
     */
    private void onAnimateUpdated(int value, boolean isStartAnimator) {
        if (isRightSide) {
            if (!isStartAnimator) {
                rectEnd = value;
            } else {
                rectStart = value;
            }
        } else {
            if (!isStartAnimator) {
                rectStart = value;
            } else {
                rectEnd = value;
            }
        }

        if (pageIndicatorView != null) {
            pageIndicatorView.updateValue();
        }
    }

    private void onAnimateUpdated(ValueAnimator valueAnimator) {
        int val = (int) valueAnimator.getAnimatedValue();
        height = val;

        if (pageIndicatorView != null) {
            pageIndicatorView.updateValue();
        }
    }

    public boolean hasChanges(int coordinateStart, int coordinateEnd, boolean isRightSide) {
        if (this.coordinateStart != coordinateStart)
            return true;
        if (this.coordinateEnd != coordinateEnd)
            return true;
        return this.isRightSide != isRightSide;
    }

    /**
     * A set that is already running is not restarted.
     */
    public void start() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void end() {
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
    }
}
