/*
 * Receives the result of a save started from the dictionary and keeps the owning DictionaryLogic's
 * entry and view in step with it. On success it marks the entry as saved and, after a delay, shows
 * a toast that may offer moving the word to the other box. That move removes the word and saves it
 * again with this same callback, so the cycle can repeat.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.view.View;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

class SaveWordCallback implements brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener {

    /**
     * Whether the stored default method was allowed for this save; when false, the success toast
     * is plain, with no option to change method.
     */
    final boolean useDefaultMethod;
    final brarera.learn.english.depricated.model.word.WordModel model;
    final brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.DictionaryLogic owner;

    /**
     * Moves a word just saved to the Leitner Box over to the Vocab Box: it locks the save icon and
     * hides the toast, then lets DictionaryLogic remove the word from its current box and save it
     * again, reporting back to this callback.
     */
    void handleToastChangeMethod(
            final ToastBuilder tBuilder,
            final brarera.learn.english.depricated.model.word.WordModel innerModel,
            final View saveIcon
    ) {
        DictionaryLogic.getUi(owner).disableClickIcSaveWord();
        tBuilder.hide();
        DictionaryLogic.saveWordWithMethod(innerModel, owner, SaveWordMethod.VOCAB_BOX, this);
    }

    /**
     * Success toast for the Vocab Box. A null text (no stored default method) or a false canChange
     * gives a plain toast; otherwise the toast carries an action whose listener, built with mode
     * 1, moves the word to the Leitner Box.
     */
    void onFeedbackWithChangeMethod(
            final String text,
            final boolean canChange,
            final brarera.learn.english.depricated.model.word.WordModel dataWord
    ) {
        if (text == null || !canChange) {
            ToastBuilder.build(DictionaryLogic.getActivity(owner)).text(Texts.addedToVocabBox()).show();
            return;
        }

        final ToastBuilder builder = ToastBuilder
                .build(DictionaryLogic.getActivity(owner))
                .icon(R.drawable.ic_tick_done)
                .text(Texts.addedToVocabBox());

        builder.action(
                Texts.changeDefaultSaveWordMethod(),
                new SaveWordToastClickListener(this, builder, dataWord, 1)
        );

        builder.show();
    }

    @Override
    public void onCancel() {
        DictionaryLogic.getUi(owner).showParentView();
    }

    /**
     * Mirror of handleToastChangeMethod that moves the word to the Leitner Box instead.
     */
    void handleToastChangeMethod2(
            final ToastBuilder tBuilder,
            final brarera.learn.english.depricated.model.word.WordModel innerModel,
            final View saveIcon
    ) {
        DictionaryLogic.getUi(owner).disableClickIcSaveWord();
        tBuilder.hide();
        DictionaryLogic.saveWordWithMethod(innerModel, owner, SaveWordMethod.LEITNER, this);
    }

    /**
     * Leitner Box counterpart of onFeedbackWithChangeMethod; its action listener uses mode 0, so a
     * click moves the word to the Vocab Box.
     */
    void onFeedbackWithChangeMethod2(
            final String text,
            final boolean canChange,
            final brarera.learn.english.depricated.model.word.WordModel dataWord
    ) {
        if (text == null || !canChange) {
            ToastBuilder.build(DictionaryLogic.getActivity(owner)).text(Texts.addedToLeitnerBox()).show();
            return;
        }

        final ToastBuilder builder = ToastBuilder
                .build(DictionaryLogic.getActivity(owner))
                .icon(R.drawable.ic_tick_done)
                .text(Texts.addedToLeitnerBox());

        builder.action(
                Texts.changeDefaultSaveWordMethod(),
                new SaveWordToastClickListener(this, builder, dataWord, 0)
        );

        builder.show();
    }

    @Override
    public void onFailure(String error, int responseCode) {
        DictionaryLogic.getUi(owner).showParentView();
        DictionaryLogic.getUi(owner).toggleSaveWordBtn();
        String preference = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        // With response code 403 and a stored default method, the save dialog opens again with
        // this callback instead of an error toast.
        if (responseCode == 403 && preference != null) {
            SaveWordDialog saveModal = new SaveWordDialog(model);
            saveModal.setResultListener(this);
            saveModal.show(DictionaryLogic.getActivity(owner).getFM(), null);
            return;
        }
        DictionaryLogic.getActivity(owner).showToast(error, DictionaryLogic.getUi(owner).getParentView());
    }

    @Override
    public void onSubscription() {
        DictionaryLogic.getDismissAction(owner).run();
    }

    @Override
    public void onSuccess(SaveWordMethod method) {
        DictionaryLogic.getUi(owner).showParentView();
        String preference = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        // The toast is posted 250 ms later, after the view refresh below; a method that is neither
        // box only refreshes the view and shows no toast.
        if (method == SaveWordMethod.VOCAB_BOX) {
            DictionaryLogic.getEntry(owner).setInVocabBox(true);
            AppLoader.handler.postDelayed(new DelayedSaveFeedback(this, preference, useDefaultMethod, model, 0), 250);
        } else if (method == SaveWordMethod.LEITNER) {
            DictionaryLogic.getEntry(owner).setInLeitnerBox(true);
            // A new Leitner entry starts in box 1; DictionaryLogic passes this number to the
            // Leitner remover and hides its view only for boxes above 1.
            DictionaryLogic.getEntry(owner).setLeitnerBoxNumber(1);
            AppLoader.handler.postDelayed(new DelayedSaveFeedback(this, preference, useDefaultMethod, model, 1), 250);
        }
        DictionaryLogic.getUi(owner).setDictionaryEntry(DictionaryLogic.getEntry(owner));
        DictionaryLogic.getUi(owner).toggleSaveWordBtn();
    }

    public SaveWordCallback(brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.DictionaryLogic owner, boolean useDefaultMethod, brarera.learn.english.depricated.model.word.WordModel model) {
        this.owner = owner;
        this.useDefaultMethod = useDefaultMethod;
        this.model = model;
    }
}
