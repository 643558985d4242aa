/*
 * Hosts the subscription screen: creating the view logs a screen-seen event, styles the status bar
 * and builds a SubscriptionLogic whose view becomes the content, and destroying it releases that
 * logic first.
 */
package brarera.learn.english.depricated.ui.subscribtion;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;

public class SubscriptionFragment extends BaseFragment {

    private SubscriptionLogic logic;


    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // logic stays null if the view was never created; freeMemory also cancels the delayed
        // retarget event.
        if (logic != null)
            logic.freeMemory();

        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        AppLoader.firebaseLogEvent(baseActivity,"seenVipScreen");
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        logic = new SubscriptionLogic(baseActivity);
        return logic.getParenView();
    }
}
