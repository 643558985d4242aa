package brarera.learn.english;

/**
 * A callback with no result, where completion is the only signal.
 */
@FunctionalInterface
public interface OnProcessFinished {
    /**
     * Called when a process has finished.
     */
    void onFinish();

}
