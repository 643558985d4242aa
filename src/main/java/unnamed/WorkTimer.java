/*
 * Runs one delayed task per work spec id on a single-thread scheduler, keeping each id's task and
 * listener in two maps guarded by one lock. Starting a timer replaces any earlier one for the same
 * id, and stopping removes both entries.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {

    public static final String TAG = Logger2.makeTag("WorkTimer");
    public final HashMap timers;
    public final HashMap listeners;
    public final Object lock;
    public final ScheduledExecutorService executor;

    public WorkTimer() {
        ThreadFactoryImpl threadFactory = new ThreadFactoryImpl();
        threadFactory.threadCount = 0;
        this.timers = new HashMap<>();
        this.listeners = new HashMap<>();
        this.lock = new Object();
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public final void startTimer(String workSpecId, fc0 listener) {
        synchronized (this.lock) {
            Logger2.get().debug(TAG, "Starting timer for " + workSpecId);
            // Java monitors are reentrant, so calling stopTimer while holding the lock works and
            // clears any older entry first.
            stopTimer(workSpecId);
            TimerTask2 timerRunnable = new TimerTask2(this, workSpecId);
            this.timers.put(workSpecId, timerRunnable);
            this.listeners.put(workSpecId, listener);
            // The delay is 600000 ms, which is ten minutes.
            this.executor.schedule(timerRunnable, 600000L, TimeUnit.MILLISECONDS);
        }
    }
    
    public final void stopTimer(String workSpecId) {
        synchronized (this.lock) {
            // The listener is removed only when a timer entry existed.
            if (((TimerTask2) this.timers.remove(workSpecId)) != null) {
                Logger2.get().debug(TAG, "Stopping timer for " + workSpecId);
                this.listeners.remove(workSpecId);
            }
        }
    }

}
