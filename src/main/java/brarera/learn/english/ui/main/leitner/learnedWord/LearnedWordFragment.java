/*
 * Hosts the learned-word screen as a fragment whose view is built in code. onViewFragmentCreate
 * sets the status bar colors and creates LearnedWordLogic, which builds the views and starts
 * loading, then returns that logic's root view. onDestroyView frees the logic and drops it, after
 * which getParentView returns null. Back navigation pops the fragment.
 */
package brarera.learn.english.ui.main.leitner.learnedWord;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;

public class LearnedWordFragment extends BaseFragment {
    private LearnedWordLogic logic;
    private final BaseActivity activity;

    public LearnedWordFragment(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getParentView() {
        if (logic == null) return null;
        return logic.getParenView();
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (logic != null) {
            logic.freeMemory();

        }
        logic = null;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.blackToolbarBackground(), !Theme.isLight);
        logic = new LearnedWordLogic(activity);
        return logic.getParenView();
    }
}
