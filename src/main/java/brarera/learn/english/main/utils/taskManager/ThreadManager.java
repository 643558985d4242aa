package brarera.learn.english.main.utils.taskManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.TaskThreadFactory;

/**
 * The ThreadManager class manages a background thread pool
 * and tasks posted to the UI thread.
 */
public final class ThreadManager {
    private final Handler handler;
    private final ThreadPoolExecutor threadPoolExecutor;
    /**
     * Maps each tag to the last runnable scheduled under it. It is concurrent because the tagged
     * methods can be called from any thread.
     */
    private final ConcurrentHashMap<String, Runnable> taggedTasks = new ConcurrentHashMap<>(2);

    // a private Constructor prevent other classes from instantiating.

    /**
     * Responsible for creating an instance of ThreadManager
     * once in the life of the application.
     * Other classes and view controllers can use them.
     */
    private ThreadManager() {
        // Handler bound to the UI thread.
        handler = new Handler(Looper.getMainLooper());

        /*
         * Creating the thread factory, a bounded blocking
         * queue and the thread pool.
         **/

        TaskThreadFactory threadFactory = new TaskThreadFactory(0);
        // The queue holds 200 tasks. The pool adds threads beyond the two core ones only when this
        // queue is full, so up to 200 tasks wait before it grows toward four. With both queue and
        // pool full, execute throws RejectedExecutionException.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(200);
        int MIN_CORE_THREAD = Processors.MIN_WORKER_THREAD;
        int MAX_CPU_THREAD = Processors.MAX_WORKER_THREAD;
        // Idle threads above the core size end after 30 seconds; the two core threads stay.
        int KEEP_ALIVE = 30;

        threadPoolExecutor = new ThreadPoolExecutor(
                MIN_CORE_THREAD,
                MAX_CPU_THREAD,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory);
    }

    /**
     * Executes a provided task either on a separate new thread
     * or passes it to the thread pool executor.
     *
     * @param priority the priority of the task; a high priority task gets a new thread
     *                 when the pool is busy, a low priority task always goes to the
     *                 thread pool executor.
     */
    public void executeTaskOnThread(TaskPriority priority, Runnable runnable) {
        /*
         * If the priority of the task is high and the pool already runs its maximum
         * number of threads, a new thread is created to run that task.
         * Otherwise, the task is handed to the ThreadPool.
         */
        if (priority == TaskPriority.PRIORITY_HIGH) {
            // getActiveCount is only an estimate. Below four busy threads the task goes to the
            // pool, where it still waits in the queue if both core threads are busy. At four, a
            // thread outside the pool is started, and that thread is not counted by
            // getActiveCount.
            if (threadPoolExecutor.getActiveCount() < Processors.MAX_WORKER_THREAD)
                runOnExecutor(runnable, threadPoolExecutor);
            else {
                new Thread(runnable).start();
            }
        } else {
            runOnExecutor(runnable, threadPoolExecutor);
        }
    }

    /**
     * Executes a provided task after a delay on the UI thread and remembers it
     * under the given tag, so it can be cancelled with {@link #removeUiThreadTask(String)}.
     * For scheduling without a tag, use {@link #executeTaskOnUiThread(int, Runnable)}.
     *
     * @param executeAfter the delay before execution in milliseconds
     * @param tag          a unique identifier to associate with the task
     * @param runnable     the task to be executed after the specified delay
     */
    public void executeTaskOnUiThread(int executeAfter, String tag, Runnable runnable) {
        // A null tag or runnable throws NullPointerException. Reusing a tag replaces the entry, so
        // the earlier runnable can then be cancelled only by instance. Entries stay after running
        // until they are removed by tag.
        taggedTasks.put(tag, runnable);
        handler.postDelayed(runnable, executeAfter);
    }

    /**
     * Cancels a scheduled UI task using the provided tag
     * and allows scheduling of a new task with same tag
     *
     * @param tag The unique identifier associated with the task to cancel.
     */
    public void removeUiThreadTask(String tag) {
        Runnable runnable = taggedTasks.get(tag);
        if (runnable != null) {
            // removeCallbacks drops every pending post of this instance, including ones posted
            // without a tag.
            handler.removeCallbacks(runnable);
        }
        taggedTasks.remove(tag);
    }


    /**
     * Submit a task to the thread pool.
     * <p>
     * This method return an {@link Future} object. The result of the submitted task can be retrieved by
     * calling the get method of {@link Future} object which returns the result as Integer
     * </p>
     *
     * @param runnable The integer type {@link Callable} task
     * @return {@link Future} object of the submitted task
     */
    public Future<Integer> submitTaskOnCurrentThread(Callable<Integer> runnable) {
        // The callable runs on a pool thread. Anything it throws is rethrown by Future.get,
        // wrapped in ExecutionException.
        return threadPoolExecutor.submit(runnable);
    }


    /**
     * This function executes the task on the UI thread.
     *
     * @param executeAfter the time to delay before the task is run
     * @param runnable     pass the runnable to be run.
     */
    public void executeTaskOnUiThread(int executeAfter, Runnable runnable) {
        handler.postDelayed(runnable, executeAfter);
    }


    /**
     * Helper function which runs the pass runnable to executor
     *
     * @param runnable           runnable to be executed
     * @param threadPoolExecutor executor
     */
    public static void executeOnPool(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        runOnExecutor(runnable, threadPoolExecutor);
    }


    /**
     * This function executes the task on the UI thread.
     *
     * @param runnable runnable to run.
     */
    public void executeTaskOnUiThread(Runnable runnable) {
        // post always enqueues, so even when called from the UI thread the runnable runs later,
        // never inline.
        handler.post(runnable);
    }

    /**
     * Cancels a scheduled UI task runnable.
     * <p>Note: The threadManager().executeTaskOnUiThread(int executeAfter, Runnable runnable)
     * can schedule a task which will be executed after some adjustable time later
     * using this method we can stop a scheduled task based on the runnable pass in parameter</p>
     * <p>To cancel a task by tag,
     * use {@link  #executeTaskOnUiThread(int, String, Runnable)} and {@link #removeUiThreadTask(String)}.</p>
     *
     * @param runnable Task to be cancelled
     */
    public void removeUiThreadTask(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }


    public static ThreadManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Holder class that creates the singleton instance of ThreadManager
     * once, when it is first accessed.
     */
    private static class SingletonHelper {
        /**
         * The holder is loaded on the first getInstance call, so class initialisation creates
         * exactly one instance without explicit locking.
         */
        private static final ThreadManager INSTANCE = new ThreadManager();

        private SingletonHelper() {
        }
    }

    private static void runOnExecutor(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        threadPoolExecutor.execute(runnable);
    }
}
