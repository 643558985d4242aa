/*
 * Runnable that shows the post-save toast for SaveWordCallback after a delay. It carries the
 * stored default-method string, the default-method flag and the word, and on run passes them to
 * the Vocab Box feedback for mode 0 or to the Leitner feedback for any other mode.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import brarera.learn.english.depricated.model.word.WordModel;

public final class DelayedSaveFeedback implements Runnable {
    public final int mode;
    public final SaveWordCallback owner;
    public final String message;
    public final boolean useDefaultMethod;
    public final WordModel model;

    public DelayedSaveFeedback(SaveWordCallback owner, String message, boolean useDefaultMethod, WordModel model, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.message = message;
        this.useDefaultMethod = useDefaultMethod;
        this.model = model;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.onFeedbackWithChangeMethod(this.message, this.useDefaultMethod, this.model);
                return;
            }
            default:break;
        }
        this.owner.onFeedbackWithChangeMethod2(this.message, this.useDefaultMethod, this.model);
    }
}
