/*
 * Hosts the learning-word screen. On view creation it sets a dark status bar, creates the logic
 * that builds the UI and loads the words, and returns that logic's view. On view destruction it
 * frees the logic so that late callbacks stop.
 */
package brarera.learn.english.ui.main.leitner.learningWord;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;

public class LearningWordFragment extends BaseFragment {

    private final BaseActivity activity;
    private final LimitDataModel limitDataModel;

    /**
     * Exists only between onViewFragmentCreate and onDestroyView; outside that span getParentView
     * returns null.
     */
    private LearningWordLogic logic;

    public LearningWordFragment(BaseActivity activity, LimitDataModel limitDataModel) {
        this.activity = activity;
        this.limitDataModel = limitDataModel;
    }

    @Override
    public View getParentView() {
        return logic == null ? null : logic.getParenView();
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logic != null) logic.freeMemory();
        logic = null;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity,
                Colors.blackToolbarBackground(), !Theme.isLight);
        logic = new LearningWordLogic(activity, limitDataModel);
        return logic.getParenView();
    }

}
