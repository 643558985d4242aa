/*
 * Builds single-axis translation animators that place the view at the start offset first. Moving
 * toward a larger offset accelerates and moving toward a smaller one decelerates, which is the
 * reverse of the alpha and scale helpers. A looping vertical variant reuses the Y builder.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class TranslateAnimationUtils {

    private TranslateAnimationUtils() {
        // do nothing
    }


    /**
     * Moves between the two Y offsets and back indefinitely; the caller must cancel it to stop the
     * loop.
     */
    public static ObjectAnimator createAlwaysTranslationYAnimator(View view, float translationYStart, float translationEnd, long duration) {
        ObjectAnimator translate = createTranslationYAnimator(view, translationYStart, translationEnd, duration);
        translate.setRepeatCount(ValueAnimator.INFINITE);
        translate.setRepeatMode(ValueAnimator.REVERSE);
        return translate;
    }

    /**
     * The offset is relative to the layout position. The delay is min(100, duration/4), so 100 ms
     * waits 25 ms.
     */
    public static ObjectAnimator createTranslationXAnimator(View view, float translationXStart, float translationXEnd, long duration) {
        view.setTranslationX(translationXStart);
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, translationXStart, translationXEnd);
        translate.setDuration(duration);
        translate.setStartDelay(Math.min(100, duration / 4));

        // A rightward move accelerates, while a leftward move or an equal start and end
        // decelerates.
        if (translationXStart < translationXEnd) {
            translate.setInterpolator(new AccelerateInterpolator());
        } else {
            translate.setInterpolator(new DecelerateInterpolator());
        }

        return translate;
    }

    public static ObjectAnimator createTranslationYAnimator(View view, float translationYStart, float translationYEnd, long duration) {
        view.setTranslationY(translationYStart);
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationYStart, translationYEnd);
        translate.setDuration(duration);
        translate.setStartDelay(Math.min(100, duration / 4));

        // A downward move accelerates, while an upward move or no movement decelerates.
        if (translationYStart < translationYEnd) {
            translate.setInterpolator(new AccelerateInterpolator());
        } else {
            translate.setInterpolator(new DecelerateInterpolator());
        }

        return translate;
    }

    /**
     * Uses NORMAL_DURATION of 200 ms, so the start delay is 50 ms.
     */
    public static ObjectAnimator createTranslationXAnimator(View view, float translationXStart, float translationXEnd) {
        return createTranslationXAnimator(view, translationXStart, translationXEnd, AnimationUtils.NORMAL_DURATION);
    }

    public static ObjectAnimator createTranslationYAnimator(View view, float translationYStart, float translationYEnd) {
        return createTranslationYAnimator(view, translationYStart, translationYEnd, AnimationUtils.NORMAL_DURATION);
    }

}
