/*
 * Builds ready-to-start alpha ObjectAnimators, choosing the easing curve by fade direction and
 * applying a short start delay.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class AlphaAnimationUtils {

    private AlphaAnimationUtils() {
        // do nothing
    }

    /**
     * Sets the start alpha at once so the view does not show its old alpha during the delay. The
     * delay is min(100, duration/4), so 200 ms gives 50 and 1000 ms gives 100.
     */
    public static ObjectAnimator createAlphaAnimator(View view, float alphaStart, float alphaEnd, long duration) {
        view.setAlpha(alphaStart);
        ObjectAnimator animA = ObjectAnimator.ofFloat(view, View.ALPHA, alphaStart, alphaEnd);
        animA.setDuration(duration);
        animA.setStartDelay(Math.min(100, duration / 4));

        // A fade-in decelerates, while a fade-out or an equal start and end accelerates.
        if (alphaStart < alphaEnd) {
            animA.setInterpolator(new DecelerateInterpolator());
        } else {
            animA.setInterpolator(new AccelerateInterpolator());
        }

        return animA;
    }

    public static ObjectAnimator createAlphaAnimator(View view, float alphaStart, float alphaEnd) {
        return createAlphaAnimator(view, alphaStart, alphaEnd, AnimationUtils.NORMAL_DURATION);
    }

    /**
     * Fades 0 to 1 over MAX_DURATION and then back, repeating until it is cancelled.
     */
    public static ObjectAnimator createBlinkingAlphaAnimator(View view) {
        ObjectAnimator animA = createAlphaAnimator(view, 0f, 1f, AnimationUtils.MAX_DURATION);
        animA.setRepeatCount(ValueAnimator.INFINITE);
        animA.setRepeatMode(ValueAnimator.REVERSE);
        return animA;
    }

}
