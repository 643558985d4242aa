package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of the task pool: numbered, and at background priority so that they
 * do not compete with the UI thread. kind 0 is the pool of ThreadManager.
 */
public final class TaskThreadFactory implements ThreadFactory {

    private final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public TaskThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "task-" + kind + "-" + count.incrementAndGet());
        thread.setDaemon(false);
        return thread;
    }
}
