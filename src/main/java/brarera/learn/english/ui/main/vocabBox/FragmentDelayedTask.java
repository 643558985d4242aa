package brarera.learn.english.ui.main.vocabBox;

/**
 * The delayed steps of the vocabulary box screen, keyed by code: 0, 1 and 2 free the sort buttons
 * after an old, alphabet or new click, 3 closes the empty screen, 4 brings the list back in after
 * the data swap.
 */
final class FragmentDelayedTask implements Runnable {
    private final Object target;
    private final int action;

    FragmentDelayedTask(VocabBoxFragment fragment, int action) {
        this.target = fragment;
        this.action = action;
    }

    FragmentDelayedTask(VocabBoxFragment.ListFadedOutListener listener, int action) {
        this.target = listener;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: VocabBoxFragment.dispatchUnlockAfterOldClick((VocabBoxFragment) target);
                break;
            case 1: VocabBoxFragment.dispatchUnlockAfterAlphabetClick((VocabBoxFragment) target);
                break;
            case 2: VocabBoxFragment.dispatchUnlockAfterNewClick((VocabBoxFragment) target);
                break;
            case 3: VocabBoxFragment.dispatchPopWhenEmpty((VocabBoxFragment) target);
                break;
            case 4: VocabBoxFragment.ListFadedOutListener.dispatchAnimateRecyclerIn((VocabBoxFragment.ListFadedOutListener) target);
                break;
        }
    }
}
