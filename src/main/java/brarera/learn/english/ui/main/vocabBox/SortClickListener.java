package brarera.learn.english.ui.main.vocabBox;

import android.view.View;

/**
 * Click listener of the three sort buttons, keyed by the code VocabBoxFragment gives it: 0 old,
 * 1 new, 2 alphabet.
 */
final class SortClickListener implements View.OnClickListener {
    private final VocabBoxFragment fragment;
    private final int action;

    SortClickListener(VocabBoxFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: VocabBoxFragment.dispatchOldClick(fragment, view);
                break;
            case 1: VocabBoxFragment.dispatchNewClick(fragment, view);
                break;
            case 2: VocabBoxFragment.dispatchAlphabetClick(fragment, view);
                break;
        }
    }
}
