/*
 * Receives a word removal's outcome: success, or failure with a message.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

public interface OnDeleteLeitnerWordListener {

    void onDelete();

    void onError(String err);
}
