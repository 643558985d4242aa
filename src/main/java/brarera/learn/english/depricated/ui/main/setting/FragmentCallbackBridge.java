/*
 * Lets one SettingFragment$8 instance get both the submit-remove signal and the setting-complete
 * result: each interface method passes the stored owner to a static SettingFragment$8 handler, and
 * the error state goes through unchanged.
 */
package brarera.learn.english.depricated.ui.main.setting;

// Callback bridge that forwards to SettingFragment's study plan deletion handlers
public final class FragmentCallbackBridge implements SettingFragment.SettingComplete, SubmitRemoveFragment.SubmitRemove {
    public final SettingFragment$8 owner;

    public FragmentCallbackBridge(SettingFragment$8 owner) {
        this.owner = owner;
    }

    @Override
    public void onSettingComplete(int errorState) {
        SettingFragment$8.onStudyPlanDeleteResult(owner, errorState);
    }

    @Override
    public void onSubmitRemove() {
        SettingFragment$8.startStudyPlanDeletion(owner);
    }
}
