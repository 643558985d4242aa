/*
 * Runs one of five static card or example animation steps of VocabularyItemLogic with a stored
 * array of TextViewAnimationHandler, chosen by kind. The array is held by reference and not
 * copied, so entries written into it after construction are seen when the step runs.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;

public final class TextViewAnimationRunnable implements Runnable {
    public final int kind;
    public final VocabularyItemLogic logic;
    public final TextViewAnimationHandler[] handlers;

    public TextViewAnimationRunnable(VocabularyItemLogic logic, TextViewAnimationHandler[] handlers, int kind) {
        this.kind = kind;
        this.logic = logic;
        this.handlers = handlers;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        TextViewAnimationHandler[] handlers = this.handlers;
        VocabularyItemLogic logic = this.logic;
        // Kinds 0 to 3 map to card duration start, card pause, card play delay and example pause,
        // and any other value, negatives included, runs example play start.
        switch (kind) {
            case 0:
                VocabularyItemLogic.invokeCardDurationStart(logic, handlers);
                return;
            case 1:
                VocabularyItemLogic.invokeCardPause(logic, handlers);
                return;
            case 2:
                VocabularyItemLogic.invokeCardPlayDelay(logic, handlers);
                return;
            case 3:
                VocabularyItemLogic.invokeExamplePause(logic, handlers);
                return;
            default:
                VocabularyItemLogic.invokeExamplePlayStart(logic, handlers);
                return;
        }
    }
}
