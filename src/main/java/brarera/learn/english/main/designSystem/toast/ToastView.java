/*
 * Lets ToastBuilder.resetText change the message of whichever toast view is showing.
 */
package brarera.learn.english.main.designSystem.toast;

@FunctionalInterface
interface ToastView {
    void text(String text);
}
