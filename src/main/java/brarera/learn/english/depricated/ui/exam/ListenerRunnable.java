/*
 * Calls one of three static ResultFragment.Listener callbacks on the stored listener, chosen by
 * kind. Kind 0 calls onRateSaved, kind 1 calls showVipAd, and every other value falls to default
 * and calls onLessonSaved.
 */
package brarera.learn.english.depricated.ui.exam;

public final class ListenerRunnable
        implements Runnable {
    public final int kind;
    public final ResultFragment.Listener listener;

    public ListenerRunnable(ResultFragment.Listener listener, int n) {
        this.kind = n;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int n = this.kind;
        ResultFragment.Listener listener = this.listener;
        switch (n) {
            default: {
                ResultFragment.Listener.onLessonSaved(listener);
                return;
            }
            case 1: {
                ResultFragment.Listener.showVipAd(listener);
                return;
            }
            case 0: 
        }
        ResultFragment.Listener.onRateSaved(listener);
    }
}
