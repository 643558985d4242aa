/*
 * Common contract that lets a toast of any layout have its message replaced.
 */
package brarera.learn.english.ui.customView.toastBuilder.views;

public interface ToastView {
    void text(String messageQuery);
}
