/*
 * Runnable that keeps a target, a SettingFragment.SettingComplete callback and an integer kind,
 * and when run passes the target and callback to one of three static handlers on the
 * SettingFragment$ classes.
 */
package brarera.learn.english.depricated.ui.main.setting;

import brarera.learn.english.depricated.ui.common.BaseActivity;

// Runs one of SettingFragment's deferred callbacks, chosen by kind
public final class DeferredCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final SettingFragment.SettingComplete callback;

    public DeferredCallback(Object target, SettingFragment.SettingComplete callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 need a BaseActivity target and every other kind needs a String, so a
        // target of the wrong type fails with ClassCastException when run, not when the object is
        // built.
        switch (kind) {
            case 0: SettingFragment$12.refreshLessonsAfterDelete((BaseActivity) target, callback); break;
            case 1: SettingFragment$6.refreshAfterStudyPlanDelete((BaseActivity) target, callback); break;
            default: SettingFragment$11.saveFirebaseTokenAndNotify((String) target, callback); break;
        }
    }
}
