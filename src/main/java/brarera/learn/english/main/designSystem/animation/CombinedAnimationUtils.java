/*
 * Builds single ObjectAnimators that drive two or three view properties in lockstep through
 * PropertyValuesHolders. Each method first writes the start values onto the view, then animates
 * linearly with no start delay. The overloads without a duration use NORMAL_DURATION, and the
 * caller must start the returned animator.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class CombinedAnimationUtils {

    private CombinedAnimationUtils() {
        // do nothing
    }

    /**
     * The start values are applied immediately, so the view jumps to them even before the animator
     * is started.
     */
    public static Animator createAlphaAndScaleAnimator(View view, float alphaStart, float alphaEnd, float scaleStart, float scaleEnd, long duration) {
        view.setAlpha(alphaStart);
        view.setScaleX(scaleStart);
        // Both axes share the same start and end scale, which keeps the view's aspect ratio
        // throughout.
        view.setScaleY(scaleStart);

        final PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, alphaStart, alphaEnd);
        final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleStart, scaleEnd);
        final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleStart, scaleEnd);

        // One animator carries all three holders, so alpha and scale share the same timing and
        // interpolation frame by frame.
        final Animator animatorSet = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, scaleXHolder, scaleYHolder);
        animatorSet.setDuration(duration);
        // Linear interpolation gives a constant rate, unlike the direction-dependent easing in the
        // single-property helpers.
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    public static Animator createAlphaAndScaleAnimator(View view, float alphaStart, float alphaEnd, float scaleStart, float scaleEnd) {
        return createAlphaAndScaleAnimator(view, alphaStart, alphaEnd, scaleStart, scaleEnd, AnimationUtils.NORMAL_DURATION);
    }

    /**
     * Pairs a fade with horizontal movement in pixels, relative to the view's laid-out position.
     */
    public static Animator createAlphaAndTranslateXAnimator(View view, float alphaStart, float alphaEnd, float translateXStart, float translateXEnd, long duration) {
        view.setAlpha(alphaStart);
        // Translation is set before the animator exists so the first frame does not flash at the
        // old offset.
        view.setTranslationX(translateXStart);

        final PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, alphaStart, alphaEnd);
        final PropertyValuesHolder translateXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateXStart, translateXEnd);

        final Animator animatorSet = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, translateXHolder);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    public static Animator createAlphaAndTranslateXAnimator(View view, float alphaStart, float alphaEnd, float translateXStart, float translateXEnd) {
        return createAlphaAndTranslateXAnimator(view, alphaStart, alphaEnd, translateXStart, translateXEnd, AnimationUtils.NORMAL_DURATION);
    }

    /**
     * Same as the X variant, but moves vertically; a positive start moves the view down from its
     * layout position.
     */
    public static Animator createAlphaAndTranslateYAnimator(View view, float alphaStart, float alphaEnd, float translateYStart, float translateYEnd, long duration) {
        view.setAlpha(alphaStart);
        view.setTranslationY(translateYStart);

        final PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, alphaStart, alphaEnd);
        final PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateYStart, translateYEnd);

        final Animator animatorSet = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, translateYHolder);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    public static Animator createAlphaAndTranslateYAnimator(View view, float alphaStart, float alphaEnd, float translateYStart, float translateYEnd) {
        return createAlphaAndTranslateYAnimator(view, alphaStart, alphaEnd, translateYStart, translateYEnd, AnimationUtils.NORMAL_DURATION);
    }

    /**
     * Moves diagonally with no alpha change. Unlike the methods above, it has no overload that
     * supplies a default duration.
     */
    public static Animator createLinearTranslateYAndXAnimator(View target, float translateYStart,
                                                              float translateYEnd, float translateXStart, float translateXEnd, long duration) {
        target.setTranslationX(translateXStart);
        target.setTranslationY(translateYStart);

        final PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateXStart, translateXEnd);
        final PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateYStart, translateYEnd);

        // X and Y advance together linearly, so the path from start to end is a straight line.
        final Animator animatorSet = ObjectAnimator.ofPropertyValuesHolder(target, transXHolder, transYHolder);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }


}
