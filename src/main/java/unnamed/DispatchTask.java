/*
 * One Runnable type carries many small deferred actions: the constructor stores a kind number and
 * a target, and run() switches on the kind, casts the target to the type that kind expects and
 * performs one action on it. Kind and target must agree, since a mismatched target fails the cast
 * with ClassCastException only when run() executes, not when the task is built. Most kinds hand
 * the target to a static helper on its own class; kinds 0, 20, 27 and 28 do their work inline, and
 * any kind without a case falls to the default.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import brarera.learn.english.depricated.manager.update.UpdateManager;
import brarera.learn.english.depricated.ui.customView.SwipeButton;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.depricated.ui.customView.ViewTooltip;
import brarera.learn.english.depricated.ui.dialog.bottom.SpinnerBottomDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.StudyPlanSettingDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.VocabSettingBottomDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.changeTarget.TargetAdapter;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord.ViewLeitnerWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.StartOptionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionUi;
import brarera.learn.english.depricated.ui.main.book.StoryAdapter;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.question.TestQuestionFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.question.WeekdaysQuestionFragment;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard.TranscriptTextView;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.result.TopicSpeakingWaitingFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.VocabularyItemFragment;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.depricated.ui.ticket.view.SupportVoicePlayer;
import brarera.learn.english.depricated.ui.vip.VipUi;
import brarera.learn.english.main.designSystem.toast.ToastBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    /**
     * Selects which branch of run() executes; 0 to 28 have their own cases, and every other value,
     * negative ones included, reaches the default branch.
     */
    public final int kind;
    /**
     * Cast in run() to the type the kind expects; its type is not checked when it is stored.
     */
    public final Object target;

    public DispatchTask(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        Map map;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // The surface is detached from every listener's player before the texture and
                // surface are released, so no player is still handed a released surface; both
                // fields are then nulled, so a second run finds nothing to release.
                SurfaceHolderState surfaceHolderState = (SurfaceHolderState) obj;
                Surface surface = surfaceHolderState.surface;
                if (surface != null) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or
                    // removed while this loop runs do not disturb it.
                    for (ViewModelHolder requestMetadata : (CopyOnWriteArrayList<ViewModelHolder>) surfaceHolderState.listeners) {
                        requestMetadata.player.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceHolderState.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceHolderState.surfaceTexture = null;
                surfaceHolderState.surface = null;
                return;
            case 1:
                SpinnerBottomDialog.unlockClick((SpinnerBottomDialog) obj);
                return;
            case 2:
                ((StartOptionDialog) obj).dismiss();
                return;
            case 3:
                StoryAdapter.HolderHeader.runResetClickable((StoryAdapter.HolderHeader) obj);
                return;
            case 4:
                StudyPlanFragment.forwardUnlockClick((StudyPlanFragment) obj);
                return;
            case 5:
                StudyPlanSettingDialog.unlockClick((StudyPlanSettingDialog) obj);
                return;
            case 6:
                SupportDialog.closeDialog((SupportDialog) obj);
                return;
            case 7:
                SupportFragment.enableClick((SupportFragment) obj);
                return;
            case 8:
                SupportVoicePlayer.clickPlayButton((SupportVoicePlayer) obj);
                return;
            case 9:
                SwipeButton.saveRestPosition((SwipeButton) obj);
                return;
            case 10:
                TargetAdapter.enableClicks((TargetAdapter) obj);
                return;
            case 11:
                TestQuestionFragment.enableClicks((TestQuestionFragment) obj);
                return;
            case 12:
                ToastBuilder.animateOutToast((ToastBuilder) obj);
                return;
            case 13:
                TopicSpeakingFragment.unlockClick((TopicSpeakingFragment) obj);
                return;
            case 14:
                TopicSpeakingWaitingFragment.resetClickable((TopicSpeakingWaitingFragment) obj);
                return;
            case 15:
                TranscriptTextView.shrinkToFitLines((TranscriptTextView) obj);
                return;
            case 16:
                UnderlinedTextView.unlockClicks((UnderlinedTextView) obj);
                return;
            case 17:
                UpdateManager.notifyManagedUpdate((UpdateManager) obj);
                return;
            case 18:
                UpgradeSubscriptionDialog.closeDialog((UpgradeSubscriptionDialog) obj);
                return;
            case 19:
                UpgradeSubscriptionUi.resetPayButtonState((UpgradeSubscriptionUi) obj);
                return;
            case 20:
                RequestHolder mgr = (RequestHolder) obj;
                ((AtomicReference) mgr.pending).set(null);
                // Under the manager's lock a marked cache is copied and its mark cleared while the
                // same cache object is kept, so a later run with no new marking copies and
                // dispatches nothing.
                synchronized (mgr) {
                    Map map2;
                    if (((AtomicMarkableReference) mgr.cache).isMarked()) {
                        Cache cache = (Cache) ((AtomicMarkableReference) mgr.cache).getReference();
                        synchronized (cache) {
                            // The copy is made while holding the cache's own lock and wrapped
                            // read-only, so the callback receives a fixed snapshot that later
                            // edits to the cache entries do not change.
                            map2 = Collections.unmodifiableMap(new HashMap(cache.entries));
                        }
                        ((AtomicMarkableReference) mgr.cache).set((Cache) ((AtomicMarkableReference) mgr.cache).getReference(), false);
                        map = map2;
                    } else {
                        map = null;
                    }
                }

                // Dispatch happens after both locks are released, so the callback runs without
                // holding the manager's lock; map stays null when the cache was not marked, and
                // then nothing is sent.
                if (map != null) {
                    CallbackHolder callback = (CallbackHolder) mgr.callbackHolder;
                    ((Dispatcher) callback.dispatcher).dispatch(callback.target, map, mgr.requestId);
                }
                return;
            case 21:
                ((ViewLeitnerWordDialog) obj).dismiss();
                return;
            case 22:
                ((ViewTooltip.TooltipView) obj).remove();
                return;
            case 23:
                VipUi.adjustDiscountLayout((VipUi) obj);
                return;
            case 24:
                VocabSettingBottomDialog.enableViewAfterDelay((View) obj);
                return;
            case 25:
                VocabularyItemFragment.runAutoPlay((VocabularyItemFragment) obj);
                return;
            case 26:
                WeekdaysQuestionFragment.enableClick((WeekdaysQuestionFragment) obj);
                return;
            case 27:
                MessageIntentTask m = (MessageIntentTask) obj;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + m.intent.getAction() + " finishing.");
                // The completion is set with null whether or not the intent's work finished, so
                // this timeout path ends the wait on it.
                m.completion.trySetResult(null);
                return;
            case 28:
                TaskHolder h = (TaskHolder) obj;
                TaskRunner r = (TaskRunner) h.runner;
                // No work is done here; a new TaskRunnable of kind 2 wrapping the holder is handed
                // to the holder's own runner.
                r.execute(new TaskRunnable(h, 2));
                return;
            default:
                // Reached by every kind without its own case, so a target of any other type fails
                // the cast here.
                com.microsoft.clarity.i.r.b((com.microsoft.clarity.i.r) obj);
        }
    }

}
