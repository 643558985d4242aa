/*
 * Builds an eased rotation animator after placing the view at its start angle.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class RotateAnimationUtils {

    private RotateAnimationUtils() {
        // do nothing
    }

    /**
     * Angles are in degrees. The delay is min(100, duration/4), so 300 ms waits 75 ms.
     */
    public static ObjectAnimator createRotationAnimator(View view, float rotateStart, float rotateEnd, long duration) {
        view.setRotation(rotateStart);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, rotateStart, rotateEnd);
        rotate.setDuration(duration);
        rotate.setStartDelay(Math.min(100, duration / 4));
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());

        return rotate;
    }

}
