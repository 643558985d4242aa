/*
 * Callbacks for when a viewed word is edited or deleted.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord;

public interface OnItemActionListener {

    void onEdit(String newWord , String newTranslation);

    void onDelete();
}
