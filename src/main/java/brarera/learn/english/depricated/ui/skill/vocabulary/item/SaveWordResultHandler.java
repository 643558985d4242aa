/*
 * Handles the outcome of saving one vocabulary item's word, whether the save came from the save
 * dialog or from the stored default method. On success it sets the word model's box flags, fills
 * the save icon and, after a 250 ms delay, shows a toast. That toast may carry an action that
 * moves the word to the other save method, and this same handler is passed along to receive that
 * result. On failure it restores the empty icon. Then it either reopens the dialog with this
 * handler or shows the error message.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.view.View;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;

class SaveWordResultHandler implements SaveWordResultListener {
    /**
     * Owning item logic, reached only through its static accessors; its UI can be null once the
     * item has been freed.
     */
    final VocabularyItemLogic outer;
    /**
     * True when the save started from a plain click rather than a long click; only then can the
     * success toast offer the switch-method action.
     */
    final boolean useDefaultMethod;

    public SaveWordResultHandler(VocabularyItemLogic logic, boolean useDefaultMethod) {
        outer = logic;
        this.useDefaultMethod = useDefaultMethod;
    }

    @Override
    public void onSubscription() {
    }

    @Override
    public void onSuccess(SaveWordMethod method) {
        if (method == SaveWordMethod.VOCAB_BOX) {
            VocabularyItemLogic.getWordModel(outer).setInVocabBox(true);
        } else if (method == SaveWordMethod.LEITNER) {
            // A new Leitner entry always starts in box 1.
            VocabularyItemLogic.getWordModel(outer).setInLeitnerBox(true);
            VocabularyItemLogic.getWordModel(outer).setLeitnerBoxNumber(1);
        }
        // When the UI has been freed, only the model flags above are updated.
        if (VocabularyItemLogic.getUi(outer) != null) {
            // Read when the result arrives, so the posted toast reflects the default method stored
            // at that moment.
            String currentDefaultMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
            VocabularyItemLogic.getUi(outer).setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);
            if (method == SaveWordMethod.VOCAB_BOX) {
                // The 250 ms delay defers the toast past the current callback.
                AppLoader.handler.postDelayed(() -> setVocabBoxAddedToast(currentDefaultMethod, useDefaultMethod), 250);
            } else if (method == SaveWordMethod.LEITNER) {
                AppLoader.handler.postDelayed(() -> setLeitnerBoxAddedToast(currentDefaultMethod, useDefaultMethod), 250);
            }
        }
    }

    @Override
    public void onFailure(String message, int statusCode) {
        if (VocabularyItemLogic.getUi(outer) != null)
            VocabularyItemLogic.getUi(outer).setIcSaveVocabularyIcon(R.drawable.ic_save_word);
        String defaultMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        // Status 403 with a stored default method falls back to the method dialog, reusing this
        // handler so that the dialog's result also comes back here.
        if (statusCode == 403 && defaultMethod != null) {
            SaveWordDialog dialog = new SaveWordDialog(VocabularyItemLogic.getWordModel(outer));
            dialog.setResultListener(this);
            dialog.show(VocabularyItemLogic.getActivity(outer).getFM(), null);
        } else {
            // Any other failure only shows the message, also after 250 ms.
            AppLoader.handler.postDelayed(() -> showFailureToast(message), 250);
        }
    }

    @Override
    public void onCancel() {
    }

    private void showFailureToast(String message) {
        ToastBuilder.build(VocabularyItemLogic.getActivity(outer)).text(message).show();
    }

    private void setVocabBoxAddedToast(String currentDefaultMethod, boolean canUseDefaultMethod) {
        // A plain toast is shown when no default method is stored or the save came from a long
        // click; otherwise the toast gets a tick icon and an action.
        if (currentDefaultMethod == null || !canUseDefaultMethod)
            ToastBuilder.build(VocabularyItemLogic.getActivity(outer)).text(Texts.addedToVocabBox()).show();
        else {
            ToastBuilder toastBuilder = ToastBuilder.build(VocabularyItemLogic.getActivity(outer))
                    .icon(R.drawable.ic_tick_done)
                    .text(Texts.addedToVocabBox());
            // The action calls changeToLeitnerMethod, so a word just put in the vocab box can be
            // moved to the Leitner box.
            toastBuilder.action(Texts.changeDefaultSaveWordMethod(), v -> changeToLeitnerMethod(toastBuilder, v));
            toastBuilder.show();
        }
    }

    private void setLeitnerBoxAddedToast(String currentDefaultMethod, boolean canUseDefaultMethod) {
        if (currentDefaultMethod == null || !canUseDefaultMethod)
            ToastBuilder.build(VocabularyItemLogic.getActivity(outer)).text(Texts.addedToLeitnerBox()).show();
        else {
            ToastBuilder toastBuilder = ToastBuilder.build(VocabularyItemLogic.getActivity(outer))
                    .icon(R.drawable.ic_tick_done)
                    .text(Texts.addedToLeitnerBox());
            // This is the mirror case: a word just put in the Leitner box can be moved to the
            // vocab box.
            toastBuilder.action(Texts.changeDefaultSaveWordMethod(), v -> changeToVocabBoxMethod(toastBuilder, v));
            toastBuilder.show();
        }
    }

    /**
     * Disables the save icon, hides the toast, then removes the word from its current box and
     * saves it with the other method. Passing this handler means the new save again updates the
     * flags and shows a toast.
     */
    private void changeToLeitnerMethod(ToastBuilder toastBuilder, View v) {
        if (VocabularyItemLogic.getUi(outer) != null)
            VocabularyItemLogic.getUi(outer).disableClickIcSaveWord();
        toastBuilder.hide();
        VocabularyItemLogic.callChangeSaveWordMethod(outer, SaveWordMethod.LEITNER, this);
    }

    private void changeToVocabBoxMethod(ToastBuilder toastBuilder, View v) {
        if (VocabularyItemLogic.getUi(outer) != null)
            VocabularyItemLogic.getUi(outer).disableClickIcSaveWord();
        toastBuilder.hide();
        VocabularyItemLogic.callChangeSaveWordMethod(outer, SaveWordMethod.VOCAB_BOX, this);
    }
}
