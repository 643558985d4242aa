package brarera.learn.english.main.utils.taskManager;

/**
 * A thread will be assigned based on task priority if
 * this enum passed while calling tasks
 */
public enum TaskPriority {
    /**
     * ThreadManager tests only for PRIORITY_HIGH; any other value goes to the pool.
     */
    PRIORITY_HIGH, // Runs on a new thread when the pool is busy
    PRIORITY_LOW   // Always handed to the thread pool
}
