package brarera.learn.english.main.utils.taskManager;

/**
 * Thread counts used by the thread manager to size its thread pool.
 */
final class Processors {

    /**
     * ThreadManager uses MIN_WORKER_THREAD as the core size and MAX_WORKER_THREAD as the maximum.
     * ThreadPoolExecutor rejects a maximum below the core size.
     */
    private Processors() {
        // Prevent instantiation
    }

    /**
     * Number of CPU sockets the thread pool is sized for.
     */
    public final static int SOCKET_COUNT = 1;

    /**
     * Maximum number of worker threads in the thread pool.
     */
    static final int MAX_WORKER_THREAD = 4;

    /**
     * Number of core worker threads kept in the thread pool.
     */
    static final int MIN_WORKER_THREAD = 2;
}
