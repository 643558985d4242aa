/*
 * Builds uniform scale animations as an AnimatorSet of separate X and Y animators with matching
 * duration, delay and easing.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class ScaleAnimationUtils {

    private ScaleAnimationUtils() {
        // do nothing
    }

    /**
     * The view is set to the start scale immediately, before the returned set is started.
     */
    public static AnimatorSet createScaleAnimator(View view, float scaleStart, float scaleEnd, long duration) {
        view.setScaleX(scaleStart);
        view.setScaleY(scaleStart);

        ObjectAnimator animX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleStart, scaleEnd);
        animX.setDuration(duration);
        // The delay is min(100, duration/4), so the default 200 ms waits 50 ms.
        animX.setStartDelay(Math.min(100, duration / 4));

        // Growing decelerates toward the end, while shrinking, or an equal start and end,
        // accelerates.
        if (scaleStart < scaleEnd) {
            animX.setInterpolator(new DecelerateInterpolator());
        } else {
            animX.setInterpolator(new AccelerateInterpolator());
        }

        ObjectAnimator animY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleStart, scaleEnd);
        animY.setDuration(duration);
        animY.setStartDelay(Math.min(100, duration / 4));

        if (scaleStart < scaleEnd) {
            animY.setInterpolator(new DecelerateInterpolator());
        } else {
            animY.setInterpolator(new AccelerateInterpolator());
        }

        AnimatorSet scaleAnim = new AnimatorSet();
        // Both axes run together with identical settings, so they stay equal at every frame.
        scaleAnim.playTogether(animX, animY);

        return scaleAnim;
    }

    public static AnimatorSet createScaleAnimator(View view, float scaleStart, float scaleEnd) {
        return ScaleAnimationUtils.createScaleAnimator(view, scaleStart, scaleEnd, AnimationUtils.NORMAL_DURATION);
    }

}
