package brarera.learn.english.ui.main.vocabBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import brarera.learn.english.AppLoader;

/**
 * Runs once the list has faded out: swaps in the new items, then brings the list back.
 */
class VocabBoxFragment$1 extends AnimatorListenerAdapter {

    final VocabBoxFragment fragment;

    public VocabBoxFragment$1(VocabBoxFragment fragment) {
        this.fragment = fragment;
    }

    // Entry point used by the delayed-task class
    public static void dispatchAnimateRecyclerIn(VocabBoxFragment$1 listener) {
        listener.animateRecyclerIn();
    }

    /**
     * Undoes the fade-out, taking alpha back to 1 and translationY back to 0 over 150 ms.
     */
    private void animateRecyclerIn() {
        VocabBoxFragment.getRecyclerView(fragment).animate().alpha(1.0F).setDuration(150);
        VocabBoxFragment.getRecyclerView(fragment).animate().translationY(0.0F).setDuration(150);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        VocabBoxFragment.getAdapter(fragment).updateDataset(VocabBoxFragment.buildAdapterItems(fragment));
        AppLoader.handler.postDelayed(new FragmentDelayedTask(this, 4), 100);
        // The animator keeps its listener, so without this swap the fade-in's end would rebuild
        // the list and post again endlessly.
        VocabBoxFragment.getRecyclerView(fragment).animate().setListener(new VocabBoxFragment$1$1(this));
    }
}
