/*
 * Receives the sent word and translation after the server accepts an edit.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord;

public interface OnEditLeitnerWordListener {
    void onEdit(String editedWord, String editedTranslation);
}
