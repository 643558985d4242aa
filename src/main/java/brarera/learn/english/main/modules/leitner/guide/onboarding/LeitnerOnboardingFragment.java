/*
 * Hosts the Leitner onboarding screen. View creation tints the status bar and builds a
 * LeitnerOnboardingLogic, which constructs the view tree that this method returns. View
 * destruction releases that logic.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.theme.StatusBar;

public final class LeitnerOnboardingFragment extends BaseFragment {

    private LeitnerOnboardingLogic logic;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the base handling, this pops the fragment; with no attached activity nothing is
        // popped.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;

        activity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // Releases the logic before the base teardown, and nulling it makes a repeated call
        // harmless.
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;

        StatusBar.setUpStatusBar(activity, AppColors.surfaceInverseBackground());

        logic = new LeitnerOnboardingLogic(activity);
        return logic.getParentView();
    }

}
