/*
 * Turns one of two deferred callbacks into a Runnable. The stored listener and target are cast
 * according to kind and passed to a static helper when the runnable runs.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.view.View;

import brarera.learn.english.connectionManager.RequestListener;

public final class DispatchRunnable implements Runnable {

    public final RequestListener listener;
    public final Object target;
    public final int kind;

    public DispatchRunnable(RequestListener requestListener, Object obj, int i) {
        this.kind = i;
        this.listener = requestListener;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        RequestListener listener = this.listener;
        // Kind 0 passes the target as a Runnable to HomeFragment$1.runAndLoadImages. Every other
        // value, negatives included, takes the default branch and treats the target as a View, so
        // a kind and target that do not match fail with ClassCastException at run time.
        switch (kind) {
            case 0:
                HomeFragment$1.runAndLoadImages((HomeFragment$1) listener, (Runnable) target);
                return;
            default:
                LessonAdapter$1.playDownloadedBanner((LessonAdapter$1) listener, (View) target);
                return;
        }
    }
}
