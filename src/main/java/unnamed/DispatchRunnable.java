/*
 * Runs one of thirty unrelated actions chosen by an integer operation code: codes 0 to 28 each
 * select their own case, and any other code reaches the default. Every case casts the stored
 * target and argument to the types it expects, so the code given at construction must match the
 * objects passed with it, or run throws ClassCastException. The three fields are final and set
 * once. Apart from what the cases write into the objects they touch, run keeps no state between
 * calls.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.clarity.k.M;

import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.Request;
import brarera.learn.english.depricated.manager.HamyarClassLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.main.appMenu.ApplicationMenu;
import brarera.learn.english.depricated.ui.main.home.LessonAdapter;
import brarera.learn.english.depricated.ui.main.leitner.review.component.card.LeitnerCardListView;
import brarera.learn.english.depricated.ui.main.leitner.review.component.card.LeitnerCardView;
import brarera.learn.english.depricated.ui.main.profile.customview.CustomSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class DispatchRunnable implements Runnable {

    /**
     * Object the chosen operation acts on; its expected type depends on the operation code.
     */
    public final Object target;
    public final Object argument;
    /**
     * Selects the case in run and is fixed at construction.
     */
    public final int operation;


    /**
     * Always builds operation 14, which hands the view and rectangle to
     * ViewTransitionHelper.fillBounds.
     */
    public DispatchRunnable(ViewTransitionHelper viewTransitionHelper, View view, Rect rect) {
        operation = 14;
        this.target = view;
        this.argument = rect;
    }


    @Override
    public final void run() {
        // Only case 18 reads this flag; it starts true and is cleared when the new snapshot needs
        // no seek.
        boolean withSeek = true;
        switch (operation) {
            case 0:
                ReleasableLock releasable = (ReleasableLock) target;
                Runnable r = (Runnable) argument;
                // The finally block releases the lock even when the runnable throws, so a failing
                // task cannot leave it held.
                try {
                    r.run();
                } finally {
                    releasable.release();
                }
                return;
            case 1:
                ApplicationMenu.postSwitchMenuRefresh(((ApplicationMenu) target),
                        ((ArrayList) argument));
                return;
            case 2:
                Context context = (Context) target;
                CallbackHolder taskCompleted = (CallbackHolder) argument;
                // The audio manager is stored in the static field before notifyReady, so whatever
                // the notification wakes can already read it.
                AudioHolder.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                taskCompleted.notifyReady();
                return;
            case 3:
                FragmentHost host = (FragmentHost) target;
                // waits until concurrent writers of the counters have finished
                synchronized ((CounterSet) argument) {
                }
                ViewModelHolder viewModelHolder = host.listener;
                int i = ResourceIds.level;
                PlayerController playerController = viewModelHolder.owner.controller;
                // Reports event 1013 with a PlayerEvent(1) for the media id the tracker currently
                // holds.
                playerController.report(
                        playerController.eventFor((MediaId) playerController.tracker.current), 1013, new PlayerEvent(1));
                return;
            case 4:
                ValueHolder valueHolder = (ValueHolder) target;
                Object newValue = argument;
                Object previous = valueHolder.value;
                // The new value is stored first, and listeners are told only on a change; setting
                // 3 when 3 is already held stores it and sends nothing.
                valueHolder.value = newValue;
                if (!previous.equals(newValue)) {
                    PlayerImpl player = ((PlayerHost) valueHolder.owner).player;
                    Integer boxed = (Integer) newValue;
                    int intValue = boxed;
                    player.checkThread();
                    // The value is sent to renderers with the arguments (1, 10) and (2, 10) before
                    // listeners receive event 21.
                    player.sendToRenderers(1, 10, boxed);
                    player.sendToRenderers(2, 10, boxed);
                    player.listeners.send(21, new ListenerEvent(intValue, 2));
                }
                return;
            case 5:
                BaseActivity.removeFragmentFromManager(((androidx.fragment.app.y) target),
                        (BaseFragment) argument);
                return;
            case 6:
                BaseActivity.applyFragmentBackground((BaseActivity) target, (BaseFragment) argument);
                return;
            case 7:
                LazyValue lazy = (LazyValue) target;
                ResultValue provided = (ResultValue) argument;
                // Acts as a provide-once latch: the first call installs the value and takes the
                // waiting callback, and any later call only logs a state error.
                if (lazy.provider == LazyValue.UNSET) {
                    ValueCallback callback;
                    // The callback is swapped out and the provider set under the lock, but the
                    // callback runs after the lock is released, so its code never executes while
                    // holding it.
                    synchronized (lazy) {
                        callback = lazy.callback;
                        lazy.callback = null;
                        lazy.provider = provided;
                    }
                    callback.onProvided(provided);
                } else {
                    Log2.stateError("provide() can be called only once.");
                }
                return;
            case 8:
                PendingQueue queue = (PendingQueue) target;
                ResultValue pendingValue = (ResultValue) argument;
                synchronized (queue) {
                    // While values is null, the result is queued unevaluated in pending; once
                    // values exists, get() is called at once and its result appended, all under
                    // the queue lock.
                    if (queue.values == null) {
                        queue.pending.add(pendingValue);
                    } else {
                        queue.values.add(pendingValue.get());
                    }
                }
                return;
            // Operation 9 stores false under the given string key.
            case 9:
                ((Preferences) target).put(((String) argument), false);
                return;
            case 10:
                CustomSpinner.initItems((CustomSpinner) target, ((String[]) argument));
                return;
            case 11:
                ThreadConfig threadConfig = (ThreadConfig) target;
                Runnable runnable = (Runnable) argument;
                int priority = threadConfig.priority;
                // Both the priority and the optional StrictMode policy apply to whichever thread
                // executes this runnable, and they stay in force after the task returns.
                android.os.Process.setThreadPriority(priority);
                StrictMode.ThreadPolicy policy = threadConfig.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                return;
            case 12:
                HostWrapper holder = (HostWrapper) target;
                ResultHolder listener = (ResultHolder) argument;
                FragmentHost fragmentHostCallback = ((FragmentActivityHost) holder.owner).host;
                Handler handler = fragmentHostCallback.handler;
                // Without a handler, the FragmentRunnable is never posted and the listener gets
                // nothing.
                if (handler != null) {
                    handler.post(
                            new FragmentRunnable(fragmentHostCallback, listener, 2));
                }
                return;
            case 13:
                androidx.fragment.app.f0 operationState = (androidx.fragment.app.f0) target;
                androidx.fragment.app.g effect = (androidx.fragment.app.g) argument;
                // The verbose log is conditional, but the effect is passed to the operation state
                // either way.
                if (androidx.fragment.app.y.K(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operationState +
                            " has completed");
                }
                operationState.c(effect);
                return;
            case 14:
                ViewTransitionHelper.fillBounds((View) target, (Rect) argument);
                return;
            case 15:
                // Operation 15 calls getClass on the delegate, which throws NullPointerException
                // when the delegate is null and has no other effect.
                WrapperHolder holder1 = (WrapperHolder) target;
                ((ComponentHolder) holder1.component).delegate.getClass();
                return;
            case 16:
                Callable callable = (Callable) target;
                FutureHolder futureHolder = (FutureHolder) ((CallableHolder) argument).future;
                try {
                    // Any Exception from the callable fails the future instead of escaping run;
                    // Errors still propagate.
                    futureHolder.complete(callable.call());
                } catch (Exception e) {
                    futureHolder.fail(e);
                }
                return;
            case 17:
                DownloadManager.removeFromQueue(((DownloadManager) target), ((Request) argument));
                return;
            case 18:
                PlayerImpl exoPlayerImpl = (PlayerImpl) target;
                PlayerState mediaSourceInfoHolder = (PlayerState) argument;
                // Each batch subtracts its acknowledgement count, and a reason recorded by an
                // earlier batch is kept. Nothing is applied until the running total reaches zero,
                // so with 3 pending, batches of 1 and then 2 apply only the second snapshot.
                int remainingAcks = exoPlayerImpl.pendingAcks -= mediaSourceInfoHolder.acks;
                boolean reasonSet = mediaSourceInfoHolder.hasReason;
                if (reasonSet) {
                    exoPlayerImpl.pendingReason = mediaSourceInfoHolder.reason;
                    exoPlayerImpl.hasPendingReason = true;
                }
                if (remainingAcks == 0) {
                    PlaybackSnapshot snapshot = (PlaybackSnapshot) mediaSourceInfoHolder.snapshot;
                    bt2 timeline = snapshot.timeline;
                    // The mask fields are reset only on the transition where the current
                    // timeline's p() is false and the new one's is true.
                    if (!exoPlayerImpl.playbackSnapshot.timeline.p() && timeline.p()) {
                        exoPlayerImpl.maskIndex = -1;
                        exoPlayerImpl.maskPositionMs = 0L;
                    }
                    if (!timeline.p()) {
                        List asList = Arrays.asList(((TimelineImpl) timeline).timelines);
                        // The combined timeline must supply exactly one timeline per holder, and
                        // each holder takes the one at its own index.
                        Checks.require(asList.size() == exoPlayerImpl.holders.size());
                        for (int index = 0; index < asList.size(); index++) {
                            ((PeriodHolder) exoPlayerImpl.holders.get(index)).timeline = (bt2) asList.get(index);
                        }
                    }
                    // The position keeps this starting value unless a seek position is computed
                    // below.
                    long position = -9223372036854775807L;
                    if (exoPlayerImpl.hasPendingReason) {
                        // No seek is needed when the new snapshot names the same period at the
                        // same position as the current one, for example both at 5000 on one period
                        // id.
                        if (snapshot.periodId.equals(exoPlayerImpl.playbackSnapshot.periodId)
                                && snapshot.requestedPositionUs == exoPlayerImpl.playbackSnapshot.positionUs) {
                            withSeek = false;
                        }
                        if (withSeek) {
                            if (!timeline.p() && !snapshot.periodId.isSubPeriod()) {
                                MediaId periodId = snapshot.periodId;
                                long requested = snapshot.requestedPositionUs;
                                Object key = periodId.key;
                                PeriodWindow period = exoPlayerImpl.period;
                                timeline.g(key, period);
                                // After timeline.g is called with the shared period object, the
                                // requested position is shifted by period.offset, so a request of
                                // 2000 with an offset of 500 gives 2500.
                                position = requested + period.offset;
                            } else {
                                // For a sub-period id, or when timeline.p() is true, the requested
                                // position is used unchanged.
                                position = snapshot.requestedPositionUs;
                            }
                        }
                    } else {
                        position = -9223372036854775807L;
                        withSeek = false;
                    }
                    // The reason flag is cleared before applying, so the next batch starts without
                    // a stale reason; pendingReason itself is passed along as is.
                    exoPlayerImpl.hasPendingReason = false;
                    exoPlayerImpl.applySnapshot(snapshot, 1, withSeek, exoPlayerImpl.pendingReason, position, -1, false);
                    return;
                }
                return;
            case 19:
                ((IntentHandler) target).handle(((Intent) argument));
                return;
            case 20:
                FirebaseMessaging messaging = ((FirebaseMessaging) target);
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                try {
                    // Whatever messaging.a() returns becomes the task's result, and any Exception
                    // it throws becomes the task's failure instead of escaping run.
                    taskCompletionSource.setResult(messaging.a());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.setException(e2);
                    return;
                }
            case 21:
                HamyarClassLoader.attachActivity((HamyarClassLoader) target, (BaseActivity) argument);
                return;
            case 22:
                TaskCallable taskCallable = (TaskCallable) target;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) argument;
                try {
                    // Follows the same pattern as operation 20, with compute() supplying the
                    // result.
                    taskCompletionSource2.setResult(taskCallable.compute());
                    return;
                } catch (Exception e4) {
                    taskCompletionSource2.setException(e4);
                    return;
                }
            case 23:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                int schedulerState =
                        JobInfoSchedulerService.a;
                // Passing false to jobFinished tells the scheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 24:
                LeitnerCardListView.placeCard((LeitnerCardListView) target, (LeitnerCardView) argument);
                return;
            case 25:
                LessonAdapter.prepareExoplayer((LessonAdapter) target, (LessonData) argument);
                return;
            case 26:
                M.b((WebView) target, (M) argument);
                return;
            case 27:
                MetricsReporter.reportTrackChange((MetricsReporter) target, (TrackChangeEvent) argument);
                return;
            case 28:
                MetricsReporter.reportNetwork((MetricsReporter) target, (NetworkEvent) argument);
                return;
            default:
                // Any operation code outside 0 to 28 lands here, so an unexpected code is treated
                // as a playback error report, and its casts decide whether it throws.
                MetricsReporter.reportPlaybackError((MetricsReporter) target, (PlaybackErrorEvent) argument);
        }
    }


    /**
     * This is the general constructor: the code must match the runtime types of the target and
     * argument that the corresponding case in run casts to.
     */
    public DispatchRunnable(int operation, Object target, Object argument) {
        this.operation = operation;
        this.target = target;
        this.argument = argument;
    }
}
