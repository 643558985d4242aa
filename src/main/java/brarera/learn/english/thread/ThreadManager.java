/*
 * Routes background work by priority to one of three targets: a bounded thread pool, a single
 * ThreadHelper loop thread, or a fresh Thread when both are busy. getInstance builds one shared
 * instance with double-checked locking over a volatile field. When the pool's 50-slot queue is
 * full and all its threads are busy, the rejection handler reposts the task to AppLoader.handler.
 * That retries the pool after 300 ms and repeats while the pool keeps rejecting it.
 */
package brarera.learn.english.thread;

import brarera.learn.english.AppLoader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public static final int PRIORITY_VERY_HIGHT = 0;
    public static final int PRIORITY_HIGHT = 1;
    public static final int PRIORITY_MID = 2;
    public static final int PRIORITY_LOW = 3;

    private static final int KEEP_ALIVE_SECONDS = 30;
    public static final int CPU_COUNT;
    private static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;

    private static volatile ThreadManager threadManager = null;

    private ThreadPoolExecutor threadPoolExecutor;
    private ThreadHelper threadHelper;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Pool sizes come from the processor count. With 8 cores, core is max(2, min(7, 4)) - 1 =
        // 3 and maximum is 16 - 2 = 14. With 1 core, core is max(2, min(0, 4)) - 1 = 1 and maximum
        // is max(0, 1) = 1.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4)) - 1;
        MAXIMUM_POOL_SIZE = Math.max((CPU_COUNT << 1) - 2, 1);
    }

    private ThreadManager() {
        threadHelper = new ThreadHelper();
        // rejected tasks are handed back to the pool after a short delay
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50),
                (rejected, executor) -> postDelayedExecution(rejected, executor));
    }

    /**
     * These static entry points accept any pool, so a rejection there goes to that pool's own
     * handler rather than this class's retry.
     */
    public static void executeDelayed(Runnable runnable, ThreadPoolExecutor threadPoolExecutor){
        postDelayedExecution(runnable,threadPoolExecutor);
    }

    public static void executeOn(Runnable runnable, ThreadPoolExecutor threadPoolExecutor){
        executeOnPool(threadPoolExecutor,runnable);
    }

    public static ThreadManager getInstance() {

        if (threadManager == null) {

            synchronized (ThreadManager.class) {

                if (threadManager == null) {

                    threadManager = new ThreadManager();

                }
            }
        }
        return threadManager;
    }

    private static void executeOnPool(ThreadPoolExecutor threadPoolExecutor, Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    /**
     * The retry goes through execute again, so a task rejected once more is reposted with another
     * 300 ms delay.
     */
    private static void postDelayedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        AppLoader.handler.postDelayed(() -> executeOnPool(threadPoolExecutor, runnable), 300);
    }

    // Higher priorities fall back to the helper thread or a new thread when the pool is busy
    public void execute(Runnable runnable, int priority) {

        if (runnable == null) {
            return;
        }

        switch (priority) {

            case PRIORITY_VERY_HIGHT: {
                // The pool takes the task only while a core thread is free; otherwise it would wait
                // in the 50-slot queue, so the fallbacks run it at once.
                if (threadPoolExecutor.getActiveCount() < threadPoolExecutor.getCorePoolSize()) {
                    executeOnPool(threadPoolExecutor, runnable);
                } else if (threadHelper.getCountTask() == 0) {
                    threadHelper.postRunnable(runnable);
                } else {
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
                break;
            }

            case PRIORITY_HIGHT: {
                // Here a free slot is judged against the maximum pool size, not the core size. The
                // helper thread is used only while it holds at most one pending or running task.
                if (threadPoolExecutor.getActiveCount() < MAXIMUM_POOL_SIZE) {
                    executeOnPool(threadPoolExecutor, runnable);
                } else if (threadHelper.getCountTask() <= 1) {
                    threadHelper.postRunnable(runnable);
                } else {
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
                break;
            }

            case PRIORITY_MID: {
                if (threadPoolExecutor.getActiveCount() < MAXIMUM_POOL_SIZE) {
                    executeOnPool(threadPoolExecutor, runnable);
                } else {
                    threadHelper.postRunnable(runnable);
                }
                break;
            }

            case PRIORITY_LOW: {
                // Low priority always goes to the pool, where it may wait in the queue or be
                // delayed through the rejection handler.
                executeOnPool(threadPoolExecutor, runnable);
                break;
            }

            // Any other priority value returns without running the task.
            default: {
                break;
            }
        }
    }

    public void executeOnHelper(Runnable runnable) {

        if (runnable == null) {
            return;
        }

        threadHelper.postRunnable(runnable);

    }

}
