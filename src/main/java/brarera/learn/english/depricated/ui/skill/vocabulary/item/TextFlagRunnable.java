/*
 * Carries a text and a flag to one of two static toast methods on VocabularyItemLogic$2, picked by
 * kind when run. Those methods are static, so the owner instance is stored here and passed to them
 * as their first argument.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

public final class TextFlagRunnable implements Runnable {
    public final int kind;
    public final VocabularyItemLogic$2 owner;
    public final String text;
    public final boolean flag;

    public TextFlagRunnable(VocabularyItemLogic$2 owner, String text, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        String text = this.text;
        VocabularyItemLogic$2 owner = this.owner;
        // Kind 0 shows the vocab-box toast, and every other value shows the Leitner toast, so a
        // kind outside 0 and 1 falls through to the Leitner toast.
        switch (kind) {
            case 0:
                VocabularyItemLogic$2.invokeVocabBoxAddedToast(
                        owner,
                        text,
                        flag
                );
                break;
            default:
                VocabularyItemLogic$2.invokeLeitnerAddedToast(
                        owner,
                        text,
                        flag
                );
        }
    }
}
