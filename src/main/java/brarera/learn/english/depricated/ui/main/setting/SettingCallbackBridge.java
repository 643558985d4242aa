/*
 * One object that serves three callback interfaces, forwarding each to a static SettingFragment$7
 * or SettingFragment$9 handler along with the stored target.
 */
package brarera.learn.english.depricated.ui.main.setting;

import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;

// Callback bridge that forwards to SettingFragment's handlers
public final class SettingCallbackBridge
        implements SubmitRemoveFragment.SubmitRemove, SettingFragment.SettingComplete, StudyPlanBuilder.OnStudyPlanCreated {
    /**
     * Kept as Object and cast on each call: the two remove callbacks need a SettingFragment$7 and
     * onFinished needs a SettingFragment$9. An instance therefore works only for the callbacks
     * that match its target's type, and any other callback throws ClassCastException.
     */
    public final Object target;

    public SettingCallbackBridge(Object target) {
        this.target = target;
    }

    @Override
    public void onSubmitRemove() {
        SettingFragment$7.removeLessonsFlow((SettingFragment$7) target);
    }

    @Override
    public void onSettingComplete(int errorState) {
        SettingFragment$7.onRemoveLessonsResult((SettingFragment$7) target, errorState);
    }

    @Override
    public void onFinished() {
        SettingFragment$9.onLanguageUpdateDone((SettingFragment$9) target);
    }
}
