/*
 * Single-method callback that receives a string identifier when a dialog is dismissed.
 */
package brarera.learn.english.ui.dialog;

public interface DismissDialogListener {
    void onDismissAction(String identifier);
}
