/*
 * Wraps one of two VocabularyItemLogic actions as a Runnable so the action can go wherever a
 * Runnable is expected, choosing the action from kind when run.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

public final class LogicRunnable implements Runnable {
    public final int kind;
    public final VocabularyItemLogic logic;

    public LogicRunnable(VocabularyItemLogic logic, int kind) {
        this.kind = kind;
        this.logic = logic;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VocabularyItemLogic logic = this.logic;
        // Kind 0 calls invokeRemoveFromVocabBox, and any other value, not just 1, calls
        // invokeArticlesUnlock.
        switch (kind) {
            case 0:
                VocabularyItemLogic.invokeRemoveFromVocabBox(logic);
                break;
            default:
                VocabularyItemLogic.invokeArticlesUnlock(logic);
        }
    }
}
