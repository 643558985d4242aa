/*
 * Callbacks through which the edit form reports its cancel, close and save clicks.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord;

interface EditLeitnerWordNavigator {
    void onCancelClicked();
    void onCloseClicked();
    void onSaveClicked(String newWord, String newTranslation);
}
