/*
 * Hosts the referral code screen as a fragment. onViewFragmentCreate sets the inverse-background
 * status bar colour and builds a ReferralCodeLogic, whose view becomes the fragment's content.
 * onHideChange sets the same colour again whenever the fragment is shown. Back presses pop the
 * fragment, and onDestroyView frees the logic's views before the base class cleans up.
 */
package brarera.learn.english.main.modules.referralCode;

import android.view.ViewGroup;

import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.theme.StatusBar;

public final class ReferralCodeFragment extends BaseFragment {
    private ReferralCodeLogic logic;

    @Override
    public void onBackPressed() {
        if (baseActivity != null) baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Only the shown transition reapplies the colour. Hiding leaves the status bar to whatever
        // screen comes next.
        if (!hidden && baseActivity != null)
            StatusBar.setUpStatusBar(baseActivity, AppColors.surfaceInverseBackground());
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // With no activity, logic stays null and there is no view. onDestroyView's null check
        // allows for that.
        if (baseActivity == null) return null;

        StatusBar.setUpStatusBar(baseActivity, AppColors.surfaceInverseBackground());

        logic = new ReferralCodeLogic(baseActivity);
        return logic.getParentView();
    }

}
