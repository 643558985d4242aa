package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models;

/**
 * Outcome callbacks of the save-word flow. onFailure also receives an int errorCode beside the
 * result text.
 */
public interface SaveWordResultListener {

    /**
     * Gets called when the word was successfully saved.
     *
     * @param method The method that the word got added to (leitner, vocab box)
     */
    void onSuccess(SaveWordMethod method);

    /**
     * Gets called when the word has not been saved.
     *
     * @param result The result error text of a failed saved word.
     */
    void onFailure(String result, int errorCode);

    /**
     * Gets called when the user canceled the save process.
     */
    void onCancel();

    /**
     * Gets called when the user wants to subscribe.
     */
    void onSubscription();
}
