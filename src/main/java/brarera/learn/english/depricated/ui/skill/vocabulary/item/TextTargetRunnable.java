/*
 * Runs one of two toast methods with a stored text, and the target's type depends on kind: a
 * VocabularyItemLogic for kind 0 and a VocabularyItemLogic$2 for any other kind.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

public final class TextTargetRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;

    public TextTargetRunnable(String text, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String text = this.text;
        Object target = this.target;
        // The cast must match kind, and a target of the wrong type throws ClassCastException here
        // when run, not when the runnable is built.
        switch (kind) {
            case 0:
                VocabularyItemLogic.invokeSaveToast(
                        ((VocabularyItemLogic) target),
                        text
                );
                break;
            default:
                VocabularyItemLogic$2.invokeFailureToast(
                        ((VocabularyItemLogic$2) target),
                        text
                );
        }
    }
}
