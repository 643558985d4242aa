/*
 * One click listener class shared by VocabularyItemLogic and VocabularyItemUi: kind selects the
 * handler, and target is cast to the owner type that handler needs. VocabularyItemUi builds it
 * with kind 3 for its save-word button.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.view.View;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 2 need a VocabularyItemLogic target, and every other kind needs a
        // VocabularyItemUi, so a mismatched pair throws ClassCastException on click.
        switch (kind) {
            case 0:
                VocabularyItemLogic.invokeExampleClick(
                        ((VocabularyItemLogic) target),
                        view
                );
                break;
            case 1:
                VocabularyItemLogic.invokeCardClick(
                        ((VocabularyItemLogic) target),
                        view
                );
                break;
            case 2:
                VocabularyItemLogic.invokeViewArticlesClick(
                        ((VocabularyItemLogic) target),
                        view
                );
                break;
            default:
                VocabularyItemUi.invokeSaveWordClick(
                        ((VocabularyItemUi) target),
                        view
                );
        }
    }
}
