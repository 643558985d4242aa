/*
 * Scales a view toward a target taken from a power reading, one animation at a time, on the
 * AppLoader handler. performAnimation maps currentPower onto a scale and posts startScaling.
 * startScaling raises the target to at least downLimit, shows the view and animates from its
 * current scale. A shared ignore flag drops requests while an animation runs. endAnimation hides
 * the view and ends the animator 100 ms later, and a cancel takes the same path.
 */
package brarera.learn.english.depricated.ui.common.customAnimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import brarera.learn.english.depricated.AppLoader;

import java.util.concurrent.atomic.AtomicReference;

public class SpeechAnimationV2 {

    private float maxScale1;
    private float minScale1;
    private View view;
    /**
     * Holds the latest animator so the update callback and hideAndStop reach the same instance.
     */
    private AtomicReference<ValueAnimator> valueAnimator;
    private int duration = 0;
    private float downLimit;
    /**
     * A one-element array so the listener can change it; it is true from an animation's start to
     * its end, and startScaling skips calls while it is set.
     */
    private boolean[] ignore = {false};

    public SpeechAnimationV2(View view, float minScale1, float maxScale1, float downLimit, int duration) {
        this.view = view;
        this.minScale1 = minScale1;
        this.maxScale1 = maxScale1;
        this.downLimit = downLimit;
        this.duration = duration;

        valueAnimator = new AtomicReference<>();
    }

    private void hideAndStop(){
        view.setVisibility(View.INVISIBLE);
        // Null until the first startScaling call.
        if(valueAnimator.get() != null)
            valueAnimator.get().end();
    }

    private void applyScale(ValueAnimator valueAnimator) {
        // Reads the animator in the field, not the argument; they differ only if a newer animator
        // has replaced it.
        float scale = (float) this.valueAnimator.get().getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void startScaling(float[] scale){
        if(!ignore[0]) {
            // Example: with downLimit 1.2, a target of 1.05 becomes 1.2.
            if (scale[0] < downLimit)
                scale[0] = downLimit;
            view.setVisibility(View.VISIBLE);
            // Starting from the current scale lets each step continue from wherever the last one
            // stopped, without a jump.
            valueAnimator.set(ValueAnimator.ofFloat(view.getScaleX(), (scale[0])));
            valueAnimator.get().setDuration(duration);
            valueAnimator.get().addUpdateListener(animation -> applyScale(animation));
            valueAnimator.get().addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ignore[0] = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ignore[0] =false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    endAnimation();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.get().start();
        }
    }

    public void endAnimation(){
        // The hide waits 100 ms on the handler instead of happening right away.
        AppLoader.handler.postDelayed(() -> hideAndStop(),100);

    }

    public void performAnimation(float currentPower, float maxPower){
        // Example: minScale1 1, maxScale1 2, maxPower 10, currentPower 5 gives 1 + (1 / 10 * 5) =
        // 1.5. A maxPower of 0 makes the float division give infinity or NaN.
        final float scale = 1 + ((maxScale1 - minScale1)/maxPower * currentPower);
        // The array wrapper lets startScaling clamp the value in place, and posting runs it on the
        // handler's thread.
        AppLoader.handler.post(() -> startScaling(new float[]{scale}));

    }

}
