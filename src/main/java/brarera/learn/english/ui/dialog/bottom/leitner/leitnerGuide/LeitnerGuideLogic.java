/*
 * Builds the guide screen as soon as it is constructed, hands out its root view, and turns close
 * clicks into the dismiss action it was given. freeMemory tears the view down, after which
 * getParenView returns null.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerGuide;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;

class LeitnerGuideLogic implements LeitnerGuideNavigator {
    private final Runnable dismissAction;
    private LeitnerGuideUi ui;

    // constructor
    public LeitnerGuideLogic(BaseActivity activity, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        ui = new LeitnerGuideUi(this, activity);
        ui.createView();
    }

    // public
    public ViewGroup getParenView() {
        return ui == null? null : ui.getParentView();
    }

    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }
}
