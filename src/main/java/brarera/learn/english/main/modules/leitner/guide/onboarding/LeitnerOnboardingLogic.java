/*
 * Mediates between the fragment and the view layer. The constructor builds the UI at once, and the
 * UI reports button taps back through the navigator interface. Each tap is either forwarded to
 * page navigation or turned into popping the fragment.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;

final class LeitnerOnboardingLogic implements LeitnerOnboardingNavigator {

    private final BaseActivity activity;

    private LeitnerOnboardingUi ui;

    public LeitnerOnboardingLogic(BaseActivity activity) {
        this.activity = activity;
        ui = new LeitnerOnboardingUi(activity, this);
        ui.createView();
    }

    /**
     * After this, ui is null, so getParentView returns null and previous or next taps are ignored.
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParentView() {
        if (ui == null) return null;
        return ui.getParentView();
    }

    @Override
    public void onCloseClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onPreviousClicked() {
        if (ui == null) return;
        ui.gotoPreviousPage();
    }

    @Override
    public void onNextClicked() {
        if (ui == null) return;
        ui.gotoNextPage();
    }

}
