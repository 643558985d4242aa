/*
 * Shared animation durations in milliseconds, plus a helper that runs a list of animators as one
 * AnimatorSet and calls a completion callback when it ends.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import brarera.learn.english.main.OnFinishProcess;

import java.util.ArrayList;

public final class AnimationUtils {

    public static final int SHORT_DURATION = 100;

    public static final int NORMAL_DURATION = 200;

    public static final int LONG_DURATION = 300;

    public static final int NORMAL_DELAY_DURATION = 50;

    public static final int MAX_DELAY_DURATION = 300;

    public static final int MAX_DURATION = 1000;

    private AnimationUtils(){
        // do nothing
    }

    /**
     * Nulls are removed from the caller's list in place, so the list passed in is changed.
     */
    public static void executeAnimations(ArrayList<Animator> arrayList, boolean playSequentially , int delay, OnFinishProcess onFinishProcess){
        arrayList.removeIf(v -> v == null);

        // An empty list with a callback finishes synchronously without building a set.
        if(arrayList.isEmpty() && onFinishProcess != null){
            onFinishProcess.onFinish();
            return;
        }

        final AnimatorSet set = new AnimatorSet();

        if(playSequentially) set.playSequentially(arrayList);
        else set.playTogether(arrayList);

        // A delay of 0 leaves the set's default start delay untouched.
        if(delay != 0) set.setStartDelay(delay);

        set.start();

        // The listener is attached after start, and it fires once when the whole set ends,
        // sequential or together.
        if(onFinishProcess != null) set.addListener(new EndAnimationListener(onFinishProcess));
    }

    public static void executeAnimations(ArrayList<Animator> listOfAnimator, boolean playSequentially , OnFinishProcess onFinishProcess){
        executeAnimations(listOfAnimator, playSequentially, 0, onFinishProcess);
    }

}
