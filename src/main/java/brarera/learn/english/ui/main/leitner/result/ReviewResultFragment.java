/*
 * Hosts the review result screen and hands all work to a ReviewResultLogic, which is created each
 * time the view is built and freed when the view is destroyed. The two-argument constructor leaves
 * the lists null, which makes the logic fetch the last review from the server. The other
 * constructor takes the lists and rejects two empty ones.
 */
package brarera.learn.english.ui.main.leitner.result;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class ReviewResultFragment extends BaseFragment {

    private final BaseActivity activity;

    private ReviewResultLogic logic;
    private final boolean submitList;

    private ArrayList<WordModel> successfulWordModels;

    private ArrayList<WordModel> failedWordModels;

    public ReviewResultFragment(BaseActivity activity, boolean submitList) {
        this.activity = activity;
        this.submitList = submitList;
    }

    public ReviewResultFragment(BaseActivity activity, ArrayList<WordModel> successfulWordModels, ArrayList<WordModel> failedWordModels, boolean submitList) {
        // Null lists become empty here, so an all-empty call cannot fall into the logic's fetch
        // mode, which needs both lists null; it throws instead.
        if (successfulWordModels == null)
            successfulWordModels = new ArrayList<>();
        if (failedWordModels == null)
            failedWordModels = new ArrayList<>();

        if (successfulWordModels.isEmpty() && failedWordModels.isEmpty()) {
            throw new IllegalArgumentException("At least one list must be nonempty!");
        }
        this.activity = activity;
        this.successfulWordModels = successfulWordModels;
        this.failedWordModels = failedWordModels;
        this.submitList = submitList;
    }

    @Override
    public View getParentView() {
        return logic == null ? null : logic.getParenView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also pops this fragment through the activity after the base handling.
        activity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logic != null)
            logic.freeMemory();
        // Cleared so getParentView returns null after destruction.
        logic = null;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.blackToolbarBackground(), !Theme.isLight);
        logic = new ReviewResultLogic(activity, successfulWordModels, failedWordModels, submitList);
        return logic.getParenView();
    }
}
