/*
 * Runs one background thread with its own message loop and lets other threads queue work onto it,
 * counting queued tasks that have not finished. The constructor starts the thread. postRunnable
 * blocks until run has created the handler, then posts a wrapper that runs the task and lowers the
 * counter.
 */
package brarera.learn.english.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper extends Thread {

    private AtomicInteger taskCounter = new AtomicInteger(0);
    private Handler handler = null;
    /**
     * Released once by run after the handler exists; postRunnable waits on it so handler is never
     * read as null.
     */
    private final CountDownLatch syncLatch = new CountDownLatch(1);

    public ThreadHelper() {
        start();
    }

    public static void runOnHelperThread(ThreadHelper helper, Runnable runnable) {
        helper.postRunnable(runnable);
    }

    private void runAndCount(Runnable runnable) {
        runnable.run();
        taskCounter.decrementAndGet();
    }

    public int getCountTask() {
        return taskCounter.get();
    }

    public void postRunnable(Runnable runnable) {
        // wait until the looper thread has created its handler
        boolean interrupted = false;
        while (syncLatch.getCount() > 0) {
            try {
                syncLatch.await();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // The count rises before posting, so getCountTask includes tasks still waiting as well as
        // the one running.
        taskCounter.incrementAndGet();
        handler.post(() -> runAndCount(runnable));
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        syncLatch.countDown();
        Looper.loop();
    }
}
