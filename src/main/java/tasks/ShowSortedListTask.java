package tasks;

import brarera.learn.english.ui.main.vocabBox.VocabBoxFragment;

/**
 * Posted by the vocabulary box to show its list sorted by the given type once the frame is free.
 * code 3 is the vocabulary box's sorted-list task.
 */
public final class ShowSortedListTask implements Runnable {

    private final int type;
    private final int code;
    private final VocabBoxFragment fragment;

    public ShowSortedListTask(int type, int code, VocabBoxFragment fragment) {
        this.type = type;
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (code == 3) {
            VocabBoxFragment.dispatchShowSortedList(fragment, type);
        }
    }
}
