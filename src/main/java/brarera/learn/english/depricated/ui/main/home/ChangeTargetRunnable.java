/*
 * Wraps a LessonReceiveListener so its target change can be posted to a handler; run forwards to
 * runChangeTarget.
 */
package brarera.learn.english.depricated.ui.main.home;

public final class ChangeTargetRunnable implements Runnable {
    public final LessonReceiveListener owner;

    public ChangeTargetRunnable(LessonReceiveListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LessonReceiveListener.runChangeTarget(owner);
    }
}
