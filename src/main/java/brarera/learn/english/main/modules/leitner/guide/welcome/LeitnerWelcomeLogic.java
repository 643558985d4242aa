/*
 * Connects the welcome views to their actions. The constructor builds and creates the
 * LeitnerWelcomeUi at once, so getParentView has a view right after construction. Close, skip and
 * start all run the dismiss action, and start also pushes the onboarding fragment. freeMemory
 * tears down the UI, after which getParentView returns null.
 */
package brarera.learn.english.main.modules.leitner.guide.welcome;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.modules.leitner.guide.onboarding.LeitnerOnboardingFragment;

final class LeitnerWelcomeLogic implements LeitnerWelcomeNavigator {

    private final Runnable dismissAction;
    private final BaseActivity activity;
    private LeitnerWelcomeUi ui;

    public LeitnerWelcomeLogic(BaseActivity activity, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;

        ui = new LeitnerWelcomeUi(activity, this);
        ui.createView();
    }

    /**
     * Nulling ui after destroyView makes getParentView return null rather than a dismantled
     * layout.
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParentView() {
        return ui == null ? null : ui.getParentView();
    }


    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    @Override
    public void onSkipClicked() {
        dismissAction.run();
    }

    @Override
    public void onStartClicked() {
        // The dialog is dismissed before the onboarding fragment is pushed onto the activity.
        dismissAction.run();
        final LeitnerOnboardingFragment onboardingFragment = new LeitnerOnboardingFragment();
        activity.pushFragment(onboardingFragment, null);
    }
}
