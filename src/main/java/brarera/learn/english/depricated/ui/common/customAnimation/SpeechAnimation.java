/*
 * Scales a view through a queue of ValueAnimators that run one at a time. addWave collects values
 * into a list. When nothing is queued, it starts a step from minScale to 1.05. Once the list holds
 * fifteen values, it queues a step between its first entry and the one ImageStyler.getItem picks,
 * then restarts the list with that picked value. addAnimation appends to animators, and animate
 * starts the head only while nothing runs; each finished step removes itself and starts the next.
 */
package brarera.learn.english.depricated.ui.common.customAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

import unnamed.ImageStyler;

public class SpeechAnimation {
    private View view;
    private ArrayList<ValueAnimator> animators;
    /**
     * Static, so all instances share this 200 ms step length.
     */
    private static int duration = 200;
    /**
     * When waves reaches this size, addWave flushes the list instead of storing newValue.
     */
    private static int wavesCapacity = 15;
    private float minScale = 1;
    private ArrayList<Float> waves;
    /**
     * True while the head of animators is running, which keeps animate from starting a second step
     * at once.
     */
    private boolean isAnimating = false;
    private boolean isFinished = false;

    public SpeechAnimation(View view) {
        this.view = view;
        waves = new ArrayList<>();
        animators = new ArrayList<>();
    }

    public void addWave(float newValue){
        isFinished = false;
       if(waves.size() == wavesCapacity){
           float first = (Float) ImageStyler.getItem(waves, 1);
           addAnimation(waves.get(0), (Float) ImageStyler.getItem(waves, 1));
           waves.clear();
           waves.add(first);
       }else {
           // An empty animator list means the view is at rest, so 1.05 is stored and animated up
           // from minScale 1; newValue is not stored here.
           if (animators.size() == 0) {
               waves.add(1.05f);
               addAnimation(minScale, waves.get(0));
           } else
               waves.add(newValue);
       }
    }

    private void addAnimation(float from, float to){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> applyScale(valueAnimator, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Removing the finished step lets the next queued one move to index 0.
                animators.remove(valueAnimator);
                isAnimating =false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animators.remove(valueAnimator);
                isAnimating =false;
                // Chains the queue by starting whichever step is now first.
                animate();

            }
        });
        animators.add(valueAnimator);
        // Starts at once only if the queue was idle; otherwise the step waits its turn.
        animate();
    }

    private void animate(){
        if(!isAnimating) {
            if (animators.size() > 0) {
                animators.get(0).start();
                isAnimating = true;
            }
        }

    }

    private void applyScale(ValueAnimator valueAnimator, ValueAnimator automatic) {
        float scale = (float) valueAnimator.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
