package brarera.learn.english.listener;

/**
 * Receives the identifier string of the dismissed dialog's action.
 */
public interface DismissDialogListener {
    void onDismissAction(String identifier);
}
