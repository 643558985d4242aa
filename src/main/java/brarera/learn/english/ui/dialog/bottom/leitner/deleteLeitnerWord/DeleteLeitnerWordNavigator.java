/*
 * Carries the sheet's cancel and delete clicks from views to logic.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

interface DeleteLeitnerWordNavigator {

    void onCancel();

    void onDelete();
}
