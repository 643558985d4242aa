/*
 * Routes background work by priority onto one shared ThreadPoolExecutor, the single ThreadHelper
 * looper thread, or a new unpooled Thread. The singleton owns both the pool and the helper, so the
 * helper thread starts when getInstance first builds the manager. A task the pool rejects goes to
 * postDelayedTask instead of being dropped or thrown.
 */
package brarera.learn.english.depricated.thread;

import brarera.learn.english.depricated.AppLoader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.PriorityThreadFactory;
import unnamed.TaskDispatcher;

public class ThreadManager {


    // Hands the task back to the pool after 300 ms on the main handler
    public static void postDelayedTask(Runnable task,ThreadPoolExecutor threadPoolExecutor){
        // The pool's rejection handler calls this, so a task that is rejected again is simply
        // re-posted again, with no retry limit.
        AppLoader.handler.postDelayed(new TaskDispatcher(
                17,
                threadPoolExecutor,
                task
        ),300);
    }

    public static void executeTask(Runnable task,ThreadPoolExecutor threadPoolExecutor){
        threadPoolExecutor.execute(task);
    }


    private static volatile ThreadManager threadManager;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * manager, and the second check inside the lock stops two racing callers from each creating
     * one.
     */
    public static ThreadManager getInstance(){
        if (threadManager == null){
            synchronized (ThreadManager.class){
                if (threadManager == null){
                    threadManager = new ThreadManager();
                }
                return threadManager;
            }
        } else {
            return threadManager;
        }
    }

    /**
     * A lower value means a higher priority; execute ignores any other value, so that task never
     * runs.
     */
    public static final int PRIORITY_VERY_HIGHT = 0;
    public static final int PRIORITY_HIGHT = 1;
    public static final int PRIORITY_MID = 2;
    public static final int PRIORITY_LOW = 3;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs the core size is max(2, min(7, 4)) - 1 = 3 and the maximum is (8 << 1) - 2 = 14;
     * with 1 CPU both are 1.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4)) - 1;
    public static final int MAXIMUM_POOL_SIZE = Math.max((CPU_COUNT << 1) - 2, 1);
    private static final int KEEP_ALIVE_SECONDS = 30;

    private ThreadHelper threadHelper = new ThreadHelper();
    /**
     * Threads beyond the core size start only once the 50-slot queue is full, and a task is
     * rejected only when the queue is full and the pool is at its maximum.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>( 50 ),
            new PriorityThreadFactory(1),
            // rejected tasks are handed back to the pool after a short delay
            (rejected, executor) -> postDelayedTask(rejected, executor)
    );

    private ThreadManager(){
    }

    // Higher priorities fall back to the helper thread or a new thread when the pool is busy
    public void execute(Runnable task,int priority){
        if (task == null) return;
        // A very high task never waits in the pool queue: it goes to the pool only while fewer
        // threads are active than the core size.
        if (priority == ThreadManager.PRIORITY_VERY_HIGHT){
            if (threadPoolExecutor.getActiveCount() < threadPoolExecutor.getCorePoolSize()){
                threadPoolExecutor.execute(task);
            } else {
                if (threadHelper.getCountTask() == 0){
                    threadHelper.postRunnable(task);
                } else {
                    new Thread(task).start();
                }
            }
        }else if (priority == ThreadManager.PRIORITY_HIGHT){
            // A high task is measured against the maximum size and accepts the helper while it has
            // at most one pending task.
            if (threadPoolExecutor.getActiveCount() < ThreadManager.MAXIMUM_POOL_SIZE){
                threadPoolExecutor.execute(task);
            } else {
                if (threadHelper.getCountTask() <= 1){
                    threadHelper.postRunnable(task);
                } else {
                    new Thread(task).start();
                }
            }
        }else if (priority == ThreadManager.PRIORITY_MID){
            // A mid task always falls back to the helper and waits there behind any pending tasks.
            if (threadPoolExecutor.getActiveCount() < ThreadManager.MAXIMUM_POOL_SIZE){
                threadPoolExecutor.execute(task);
            } else {
                threadHelper.postRunnable(task);
            }
        } else if (priority == ThreadManager.PRIORITY_LOW){
            threadPoolExecutor.execute(task);
        }
    }

    /**
     * postRunnable blocks the caller until the helper's looper is ready.
     */
    public void executeOnHelper(Runnable task){
        if (task == null) return;
        threadHelper.postRunnable(task);
    }
}
