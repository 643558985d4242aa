/*
 * Runs a background thread with its own Looper and lets other threads queue work on it through a
 * Handler. run prepares the looper, creates the handler and only then releases syncLatch, so the
 * post methods block until the handler exists. With autoStart false the caller must call start(),
 * or postRunnable waits forever.
 */
package brarera.learn.english;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class ThreadHelper extends Thread {
    /**
     * Released once, in run(), after handler is assigned; a count of zero means the handler is
     * ready.
     */
    private final CountDownLatch syncLatch = new CountDownLatch(1);
    private Handler handler = null;

    public ThreadHelper(boolean autoStart) {
        if (autoStart) start();
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void removeRunnable(Runnable runnable) {
        // This does not wait for the handler. Until run() creates it, nothing can have been posted.
        if (syncLatch.getCount() != 0) return;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        syncLatch.countDown();
        Looper.loop();
    }

    /**
     * An interrupt during the wait doesn't abandon the post: the loop waits again, and the
     * interrupt flag is set back afterwards so the caller still sees it. A delay of zero or less
     * posts for immediate running.
     */
    public void postRunnable(Runnable runnable, long delay) {
        boolean interrupted = false;
        while (syncLatch.getCount() > 0) {
            try {
                syncLatch.await();
            } catch (InterruptedException ignore) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        if (delay <= 0) handler.post(runnable);
        else handler.postDelayed(runnable, delay);
    }
}
