package brarera.learn.english.ui.common.customAnimation;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The app's small view animations. Methods that take a view start the animation on it; those that
 * return an Animation without taking a view leave starting it to the caller.
 */
public final class HamyarAnimation {

    private static final long DEFAULT_DURATION = 300;

    private HamyarAnimation() {
    }

    /**
     * Moves the view along x from fromX to toX (pixels, relative to its place) while fading it from
     * fromAlpha to toAlpha. The end state is kept.
     */
    public static Animation translateXAndAlphaAnimation(View view, float fromX, float toX, float fromAlpha, float toAlpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(fromX, toX, 0, 0));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(set);
        return set;
    }

    /** Moves the view along y from fromY to toY while fading it from 0 to 1 (or 1 to 0 when leaving). */
    public static Animation translateYAndAlphaAnimation(View view, float fromY, float toY, long duration) {
        boolean entering = Math.abs(toY) <= Math.abs(fromY);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, fromY, toY));
        set.addAnimation(entering ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
        set.setDuration(duration);
        set.setFillAfter(true);
        view.startAnimation(set);
        return set;
    }

    /** Moves along y and fades between the given values, keeping the end; the caller starts it. */
    public static Animation translateYAndAlphaAnimation(float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, fromY, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        set.setFillAfter(true);
        return set;
    }

    /** Slides the view along y from fromY to toY and keeps it there. */
    public static void translateInY(View view, float fromY, float toY) {
        translateInY(view, DEFAULT_DURATION, fromY, toY);
    }

    public static void translateInY(View view, long duration, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }

    /** Moves back and forth along y between fromY and toY without end; the caller starts it. */
    public static Animation alwaysTranslateYAnimation(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /** Moves along x from fromX to toX and keeps the end; the caller starts it. */
    public static Animation translateXAnimation(float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(DEFAULT_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /** Fades the view from fromAlpha to toAlpha and keeps the end. */
    public static Animation alphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return animation;
    }

    /** Fades in and out without end; the caller starts it. */
    public static Animation fadeInFadeOut() {
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /** Makes the view visible and grows it from nothing to its size. */
    public static void scaleVisible(View view, long duration) {
        view.animate().cancel();
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
    }

    /** Shrinks the view to nothing, then hides it (GONE) and restores its scale. */
    public static void scaleGone(View view, long duration) {
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }).start();
    }

    /** One full turn around the view's centre. */
    public static void rotateAnimation(View view) {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }

    /** Turns the view around its centre without end, clockwise. */
    public static void alwaysCircularRotateAnimation(View view) {
        alwaysCircularRotateAnimation(view, true);
    }

    public static void alwaysCircularRotateAnimation(View view, boolean clockwise) {
        RotateAnimation animation = new RotateAnimation(0, clockwise ? 360 : -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Carries the icon around the centre of parent on a circle of the given radius, from angle 0
     * to the given angle in degrees, where it stays.
     */
    public static void circularRotateAnimation(View parent, View icon, int radius, int angle) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, angle);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            double radians = Math.toRadians((float) a.getAnimatedValue());
            float centerX = parent.getWidth() / 2f - icon.getWidth() / 2f - icon.getLeft();
            float centerY = parent.getHeight() / 2f - icon.getHeight() / 2f - icon.getTop();
            icon.setTranslationX(centerX + (float) (radius * Math.cos(radians)));
            icon.setTranslationY(centerY + (float) (radius * Math.sin(radians)));
        });
        icon.post(animator::start);
    }

    /**
     * Floating title of a text field: the text size goes from fromSize to toSize (pixels); a
     * shrinking title rises by distance, a growing one comes back down.
     */
    public static void focusEditText(TextView title, int fromSize, int toSize, int distance) {
        boolean rising = toSize < fromSize;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a -> {
            float fraction = (float) a.getAnimatedValue();
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromSize + (toSize - fromSize) * fraction);
            title.setTranslationY(rising ? -distance * fraction : -distance * (1 - fraction));
        });
        animator.start();
    }
}
