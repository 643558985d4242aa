/*
 * Pulses a view's scale by playing short ValueAnimators one after another. addWave stores incoming
 * values in waves and turns them into queued animators through addAnimation. animate starts the
 * head of the queue only while nothing is running, and each end listener removes its animator and
 * starts the next, so scale changes never overlap. Each frame writes the same value to both scale
 * axes.
 */
package brarera.learn.english.ui.common.customAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public class SpeechAnimation {
    private static int duration = 200;
    /**
     * Once waves holds this many values, the next addWave call turns them into a single animation.
     */
    private static int wavesCapacity = 15;
    private float minScale = 1f;
    private ArrayList<Float> waves;
    /**
     * Pending and running animators, in order; the running one stays at index 0 until its listener
     * removes it.
     */
    private ArrayList<ValueAnimator> animators;
    private View view;
    private boolean isAnimating = false;
    private boolean isFinished=false;

    public SpeechAnimation(View view) {
        this.view = view;
        waves = new ArrayList<>();
        animators = new ArrayList<>();
    }

    private void addAnimation(float initScale, float targetScale) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(initScale, targetScale);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> updateScale(valueAnimator, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel does not call animate, so the queue stays idle until the next
                // addAnimation call.
                animators.remove(valueAnimator);
                isAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                animators.remove(valueAnimator);
                animate();
            }
        });
        animators.add(valueAnimator);
        animate();
    }

    private void animate() {
        // A queued animator starts on an addAnimation call or when the running one ends, and only
        // when none is running.
        if (!isAnimating && animators.size() > 0) {
            animators.get(0).start();
            isAnimating = true;
        }
    }

    private void updateScale(ValueAnimator valueAnimator, ValueAnimator animation) {
        float temp = (float) valueAnimator.getAnimatedValue();
        view.setScaleX(temp);
        view.setScaleY(temp);


    }

    public void addWave(float scaleBy) {
        isFinished=false;
        // Example: with 15 values stored, the incoming scaleBy is dropped, the view animates from
        // waves[0] to waves[14], and waves restarts holding only that last value.
        if (waves.size() == wavesCapacity) {
            float last = waves.get(wavesCapacity-1);
            addAnimation(waves.get(0), waves.get(waves.size() - 1));
            waves.clear();
            waves.add(last);
            return;
        }
        // With no animator queued, 1.05 is stored instead of scaleBy and the view animates from
        // minScale to waves[0]; right after a flush that is the kept last value, not 1.05.
        if (animators.size() == 0) {
            waves.add(1.05f);
            addAnimation(minScale, waves.get(0));
        } else {
            waves.add(scaleBy);
        }

    }

}
