/*
 * Callback for a dismiss action, carrying any number of untyped arguments.
 */
package brarera.learn.english.ui.dialog;

public interface DismissListener {
    void onDismissAction(Object... args);
}
