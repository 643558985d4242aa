/*
 * Completes the key-counter animation started after a key is spent: once the counter has faded and
 * slid up, it shows the new key count, drops 30 pixels below its rest place and slides back while
 * fading in.
 */
package brarera.learn.english.depricated.ui.main.book;

import android.animation.Animator;

import brarera.learn.english.depricated.manager.AccountManager;

class SeasonAdapter$1$1 implements Animator.AnimatorListener {
    final SeasonAdapter$1 listener;

    public SeasonAdapter$1$1(SeasonAdapter$1 seasonAdapter$1) {
        listener = seasonAdapter$1;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        SeasonAdapter.getTxtKeyNumber(listener.adapter).setText(String.valueOf(AccountManager.getCountOfKeys()));
        SeasonAdapter.getTxtKeyNumber(listener.adapter).setTranslationY(30);
        SeasonAdapter.getTxtKeyNumber(listener.adapter).animate().alpha(1f).setDuration(130);
        // Clearing the listener stops this slide-in from calling onAnimationEnd again when it
        // ends.
        SeasonAdapter.getTxtKeyNumber(listener.adapter).animate().translationY(0f).setDuration(140).setListener(null);
    }
}
