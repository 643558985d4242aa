/*
 * Defers a call into one of two listener classes' static handleValue methods and passes along the
 * stored int. run() uses CustomSpinner$1 when kind is 0 and CustomSpinner$2 for any other kind,
 * casting the stored listener to match.
 */
package brarera.learn.english.depricated.ui.main.profile.customview;

import android.animation.AnimatorListenerAdapter;

// Hands a value back to one of CustomSpinner's animator listeners; kind selects which one.
public final class AnimatorDispatchRunnable
        implements Runnable {

    public final int kind;
    public final AnimatorListenerAdapter listener;
    public final int value;

    /**
     * Arguments arrive as (listener, value, kind), so the second int is the value and the third is
     * the selector.
     */
    public AnimatorDispatchRunnable(AnimatorListenerAdapter animatorListenerAdapter, int n, int n2) {
        this.kind = n2;
        this.listener = animatorListenerAdapter;
        this.value = n;
    }

    @Override
    public final void run() {
        int n = this.kind;
        int n2 = this.value;
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        switch (n) {
            default: {
                CustomSpinner$2.handleValue((CustomSpinner$2)animatorListenerAdapter, n2);
                return;
            }
            case 0: 
        }
        CustomSpinner$1.handleValue((CustomSpinner$1)animatorListenerAdapter, n2);
    }
}
