package brarera.learn.english.ui.dialog.bottom.Dictionary;

/**
 * Contract for user interactions within the Dictionary View.
 */
interface DictionaryNavigator {
    /** Handles the click event on the Pronunciation (Audio) button. */
    void onBtnPronunciationClicked();

    /** Handles the click event on the Reconnect button (shown when network fails). */
    void onBtnReconnectClicked();

    /** Handles the click event on the Close button. */
    void onCloseIconClicked();

    /** Handles the click event on the Save Word button. */
    void onSaveClicked();

    /** Handles the long click event on the Save Word button. */
    void onSaveLongClicked();
}
