/*
 * Animator listener that runs an OnFinishProcess callback once the animation ends.
 */
package brarera.learn.english.main.designSystem.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import brarera.learn.english.main.OnFinishProcess;

public class EndAnimationListener extends AnimatorListenerAdapter {

    private final OnFinishProcess onFinishProcess;

    public EndAnimationListener(OnFinishProcess onFinishProcess) {
        this.onFinishProcess = onFinishProcess;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (onFinishProcess != null) onFinishProcess.onFinish();
    }

}
