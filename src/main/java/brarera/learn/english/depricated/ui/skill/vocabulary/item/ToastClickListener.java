/*
 * A click listener that passes the clicked view and a stored ToastBuilder to one of two static
 * add-action methods on VocabularyItemLogic$2, picked by kind.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.view.View;

import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;

public final class ToastClickListener implements View.OnClickListener {
    public final int kind;
    public final VocabularyItemLogic$2 owner;
    public final ToastBuilder toastBuilder;

    public ToastClickListener(VocabularyItemLogic$2 owner, ToastBuilder toastBuilder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.toastBuilder = toastBuilder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ToastBuilder toastBuilder = this.toastBuilder;
        VocabularyItemLogic$2 owner = this.owner;
        // Kind 0 runs the vocab-box add action, and every other value runs the Leitner add action.
        // Both receive the same owner, builder and view.
        switch (kind) {
            case 0:
                VocabularyItemLogic$2.invokeVocabBoxAddAction(
                        owner,
                        toastBuilder,
                        view
                );
                break;
            default:
                VocabularyItemLogic$2.invokeLeitnerAddAction(owner,
                        toastBuilder,
                        view
                );
        }
    }
}
