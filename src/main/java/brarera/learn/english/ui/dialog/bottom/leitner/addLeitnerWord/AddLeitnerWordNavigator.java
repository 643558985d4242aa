/*
 * Callbacks the add-word view uses to report close and save clicks.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord;

interface AddLeitnerWordNavigator {
    void onCloseClicked();

    void onSaveClicked(String word, String translation);
}
