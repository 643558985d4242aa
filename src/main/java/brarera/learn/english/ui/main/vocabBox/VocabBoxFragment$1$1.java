package brarera.learn.english.ui.main.vocabBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Does nothing at animation end; it replaces VocabBoxFragment$1 on the shared animator so the
 * fade-in cannot rerun the data swap.
 */
class VocabBoxFragment$1$1 extends AnimatorListenerAdapter {

    final VocabBoxFragment$1 parentListener;

    public VocabBoxFragment$1$1(VocabBoxFragment$1 parentListener)
    {
        this.parentListener = parentListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
