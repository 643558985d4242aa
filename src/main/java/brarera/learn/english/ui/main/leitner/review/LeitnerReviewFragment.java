/*
 * Hosts a Leitner review as a fragment and hands all screen logic to `LeitnerReviewLogic`.
 * Creating the view builds that logic object, which immediately requests the words. Destroying the
 * view frees it and sets it to null. Back presses follow the same path as the close button.
 */
package brarera.learn.english.ui.main.leitner.review;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;

public class LeitnerReviewFragment extends BaseFragment {

    private final BaseActivity activity;
    private LeitnerReviewLogic logic;

    public LeitnerReviewFragment(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.txtChosenStudyPlan(), !Theme.isLight);
        logic = new LeitnerReviewLogic(activity);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, `getParentView` returns null and back presses pop the fragment directly.
        if (logic != null)
            logic.freeMemory();
        logic = null;
    }

    @Override
    public void onBackPressed() {
        if (logic != null)
            logic.onCloseBtnClicked();
        else activity.popFragment(true);
    }

    @Override
    public View getParentView() {
        if (logic == null)
            return null;
        return logic.getParenView();
    }
}
