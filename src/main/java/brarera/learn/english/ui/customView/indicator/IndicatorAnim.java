/*
 * Animates a page indicator's rectangle between two coordinates and exposes rectStart, rectEnd and
 * height, which PageIndicatorView reads when its updateValue() is called. with() compares its
 * arguments to the last ones and, on a change, cancels the current AnimatorSet and builds a new
 * one: the leading edge moves at once, the trailing edge follows 70 ms later, and the height
 * shrinks and then grows back. Callers then use start() to play it or end() to jump to the final
 * values. The static helpers route the animators' update listeners back to the instance methods
 * that write the fields.
 */
package brarera.learn.english.ui.customView.indicator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import brarera.learn.english.ui.common.Theme;

public class IndicatorAnim {
    /**
     * Edges and height read by the view; only with() and the update listeners write them.
     */
    public int rectStart;
    public int rectEnd;
    public int height;

    private AnimatorSet animator;
    protected PageIndicatorView pageIndicatorView;

    /**
     * The last arguments with() accepted, compared in hasChanges so the same move is not rebuilt.
     */
    protected int coordinateStart;
    protected int coordinateEnd;
    protected boolean isRightSide;

    public IndicatorAnim(PageIndicatorView pageIndicatorView) {
        this.pageIndicatorView = pageIndicatorView;
        animator = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so it matches the 150 ms set on each
        // child animator.
        animator.setDuration(150);
    }
    public static void updateFromAnimator(IndicatorAnim indicatorAnim, ValueAnimator animation) {
        indicatorAnim.onAnimateUpdated(animation);
    }
    public static void updateCreatedAnimator(int coordinateStart, int coordinateEnd, IndicatorAnim anim,
                                              boolean end, ValueAnimator animation) {
        onCreatedAnimatorUpdate(coordinateStart, coordinateEnd, anim, end, animation);
    }
    /**
     * Each edge animator keeps its own from/to pair and end flag, so its listener knows which
     * field to move and can skip the start value.
     */
    private static ValueAnimator createAnimator(IndicatorAnim anim, int fromCoordinate, int toCoordinate, boolean end) {
        ValueAnimator animator = ValueAnimator.ofInt(fromCoordinate, toCoordinate);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(animation -> updateCreatedAnimator(fromCoordinate, toCoordinate, anim, end, animation));
        return animator;
    }
    private static ValueAnimator createHeightAnimator(IndicatorAnim anim, int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(animation -> updateFromAnimator(anim, animation));
        return animator;
    }
    /**
     * Only values after the start value, up to and including the end value, are applied. With
     * from=10 and to=50, frames showing 10 are ignored. This keeps the assignments made in with()
     * from being overwritten by the start value.
     */
    private static void onCreatedAnimatorUpdate(int from, int to, IndicatorAnim anim, boolean end, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Covers both directions: from 50 to 10, the value 30 passes the second test. If from
        // equals to, no value is ever applied.
        if ((value > from && value <= to) || (value < from && value >= to)) {
            anim.onAnimateUpdated(value, end);
        }
    }
    private void onAnimateUpdated(ValueAnimator animation) {
        height = (int) animation.getAnimatedValue();
        if (pageIndicatorView != null) {
            pageIndicatorView.updateValue();
        }
    }
    
    /**
     * Ending jumps every child to its final value and fires one last update, so the rectangle
     * lands on the target.
     */
    public void end() {
        if (animator != null && animator.isStarted())
            animator.end();
    }

    public boolean hasChanges(int coordinateStart, int coordinateEnd, boolean isRightSide) {
        if (this.coordinateStart != coordinateStart) {
            return true;
        }

        if (this.coordinateEnd != coordinateEnd) {
            return true;
        }

        return this.isRightSide != isRightSide;
    }
    
    /**
     * Skipped while running, so a repeated call does not restart the move from its beginning.
     */
    public void start() {
        if (animator != null && !animator.isRunning())
            animator.start();
    }
    
    /**
     * Returns this without rebuilding when nothing changed; with the fields at their defaults,
     * with(0, 0, false) keeps the empty set made in the constructor.
     */
    public IndicatorAnim with(int coordinateStart, int coordinateEnd, boolean isRightSide) {
        if (hasChanges(coordinateStart, coordinateEnd, isRightSide)) {
            this.coordinateStart = coordinateStart;
            this.coordinateEnd = coordinateEnd;
            this.isRightSide = isRightSide;

            // The rectangle first spans d on either side of coordinateStart, where d is
            // Theme.depricatedAf(14); with d = 10 and coordinateStart 100 it covers 90 to 110.
            rectStart = coordinateStart - Theme.depricatedAf(14);
            rectEnd = coordinateStart + Theme.depricatedAf(14);

            ValueAnimator dotStartAnimator;
            ValueAnimator dotEndAnimator;

            // Moving right, rectEnd leads from 110 toward coordinateEnd + d and rectStart trails
            // from 90 to coordinateEnd - d, so with coordinateEnd 200 it ends at 190 to 210.
            // Moving left mirrors this, with rectStart leading.
            if (isRightSide) {
                dotStartAnimator = createAnimator(this, rectEnd, coordinateEnd + Theme.depricatedAf(14), false);
                dotEndAnimator = createAnimator(this, coordinateStart - Theme.depricatedAf(14), coordinateEnd - Theme.depricatedAf(14), true);
            } else {
                dotStartAnimator = createAnimator(this, rectStart, coordinateEnd - Theme.depricatedAf(14), false);
                dotEndAnimator = createAnimator(this, coordinateStart + Theme.depricatedAf(14), coordinateEnd + Theme.depricatedAf(14), true);
            }
            // The trailing edge waits 70 ms, so the rectangle stretches before it closes up at the
            // target.
            dotEndAnimator.setStartDelay(70);

            // Height goes from depricatedAf(28) to depricatedAf(14) over the first 150 ms; the
            // restore animator starts at 150 ms and takes it back.
            ValueAnimator heightShrinkAnimator = createHeightAnimator(this, Theme.depricatedAf(28), Theme.depricatedAf(14));
            ValueAnimator heightRestoreAnimator = createHeightAnimator(this, Theme.depricatedAf(14), Theme.depricatedAf(28));
            heightRestoreAnimator.setStartDelay(150);

            // Cancelling first stops the old children, whose listeners would otherwise keep
            // writing the shared fields alongside the new ones.
            this.animator.cancel();
            this.animator = new AnimatorSet();
            this.animator.setDuration(150);
            this.animator.playTogether(dotStartAnimator, dotEndAnimator, heightShrinkAnimator, heightRestoreAnimator);
        }

        return this;
    }

    /**
     * The direction decides which edge each flag drives: moving right, the non-end animator drives
     * rectEnd and the end animator rectStart; moving left, it is the reverse.
     */
    private void onAnimateUpdated(int coordinate, boolean end) {
        if (isRightSide) {
            if (!end) {
                rectEnd = coordinate;
            } else {
                rectStart = coordinate;
            }
        } else {
            if (!end) {
                rectStart = coordinate;
            } else {
                rectEnd = coordinate;
            }
        }
        if (pageIndicatorView != null)
            pageIndicatorView.updateValue();
    }
}
