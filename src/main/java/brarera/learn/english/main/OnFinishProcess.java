package brarera.learn.english.main;

/**
 * A functional interface that represents an action to be executed when a process finishes.
 * It provides a callback mechanism to notify the caller once an operation is complete.
 * Can be used with lambda expressions or method references.
 */
@FunctionalInterface
public interface OnFinishProcess {

    /**
     * Called when the process is finished.
     */
    void onFinish();
}
