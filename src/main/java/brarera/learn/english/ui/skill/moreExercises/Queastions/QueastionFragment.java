/*
 * Hosts the quiz screen. On view creation it adjusts the system bars and builds a QuestionLogic
 * for its stored questions, then returns the view that logic created. When the view is destroyed,
 * it frees that logic.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

public final class QueastionFragment extends BaseFragment {
    private ArrayList<QuestionModel> questionModels;
    private QuestionLogic logic;

    /**
     * The constructor is private, so instances are made only through newInstance.
     */
    private QueastionFragment(ArrayList<QuestionModel> questionModels) {
        this.questionModels = questionModels;
    }

    public static QueastionFragment newInstance(ArrayList<QuestionModel> questionModels) {
        return new QueastionFragment(questionModels);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Without an attached activity, no logic is built and no view is returned.
        if (activity == null) {
            return null;
        }

        Theme.fixSystemNavigationBar(activity, activity.getWindow());
        Theme.setUpStatusBar(activity, Utils.getSkillColor("me"), Theme.isLight);

        logic = new QuestionLogic(activity, questionModels);
        return logic.getParentView();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the close button in QuestionLogic.
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference lets a later view creation build fresh logic.
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }
}
