/*
 * Common handle for replacing a built toast's message text afterwards.
 */
package brarera.learn.english.depricated.ui.customView.toastBuilder.views;

@Deprecated
public interface ToastView {
    void text(String text);
}
