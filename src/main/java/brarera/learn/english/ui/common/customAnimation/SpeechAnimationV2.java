/*
 * Animates a view's scale toward a level computed from an input value, with at most one animation
 * in flight. performAnimation maps value against max onto a scale and posts startAnimation to
 * AppLoader.handler. startAnimation shows the view and animates from its current scale, and the
 * ignore flag drops new requests from start until end. endAnimation posts hideAndEnd after 100 ms,
 * which hides the view and ends the current animator.
 */
package brarera.learn.english.ui.common.customAnimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import brarera.learn.english.AppLoader;

import java.util.concurrent.atomic.AtomicReference;

public class SpeechAnimationV2 {

    private float minScale;
    private float maxScale;
    private  float downLimit;
    private int duration;
    private View view;
    /**
     * Set true in onAnimationStart and false in onAnimationEnd; while it is true, startAnimation
     * does nothing, so values that arrive during a running animation are discarded, not queued.
     */
    private boolean[] ignore={false};
    private AtomicReference<ValueAnimator> valueAnimator;
    public SpeechAnimationV2(View view, float minScale, float maxScale, float downLimit, int duration) {
        this.view=view;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.downLimit=downLimit;
        this.duration=duration;
        valueAnimator=new AtomicReference<>();

    }

    private void hideAndEnd() {
        view.setVisibility(View.INVISIBLE);
        if(valueAnimator.get()!=null)
        valueAnimator.get().end();

    }
    private void updateScale(ValueAnimator valueAnimator) {
        float temp = (float) this.valueAnimator.get().getAnimatedValue();
        this.view.setScaleX(temp);
        this.view.setScaleY(temp);
    }


    private void startAnimation(float[] values) {
        if (!ignore[0]) {
            // Targets below downLimit are raised to it; for example, with downLimit 0.9 a computed
            // 0.8 becomes 0.9.
            if (values[0] < downLimit) {
                values[0] = downLimit;
            }
            view.setVisibility(View.VISIBLE);
            // Starting from the current scale lets a new animation continue from wherever the last
            // one stopped.
            valueAnimator.set(ValueAnimator.ofFloat(view.getScaleX(), values[0]));
            valueAnimator.get().setDuration(duration);
            valueAnimator.get().addUpdateListener(this::updateScale);
            valueAnimator.get().addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ignore[0] = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ignore[0] = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel goes through the same delayed hide as an explicit endAnimation
                    // call.
                    endAnimation();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.get().start();
        }
    }

    public void endAnimation() {
        AppLoader.handler.postDelayed(this::hideAndEnd, 100);
    }

    public void performAnimation(float value, float max) {
        // max must be non-zero. Example: min 1, max scale 1.5, max 10, value 4 gives 0.05 * 4 = 0.2,
        // and the scale is 1.2. The result is offset by 1, not by minScale.
        float progress = ((maxScale-minScale) / max) * value;
        float scale = (progress ) + 1;
        float[] values=new float[]{scale};
        AppLoader.handler.post(() -> startAnimation(values));
    }
}
