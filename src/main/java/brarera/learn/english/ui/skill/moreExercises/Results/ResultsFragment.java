/*
 * Hosts the results screen as a fragment: onViewFragmentCreate styles the system bars and builds a
 * ResultsLogic whose view tree becomes the fragment's view, and onDestroyView frees that logic
 * before the base class runs.
 */
package brarera.learn.english.ui.skill.moreExercises.Results;

import android.view.ViewGroup;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

public final class ResultsFragment extends BaseFragment {

    private ResultsLogic logic;

    private final ArrayList<QuestionModel> questionModels;

    private final ReportModel reportModel;

    /**
     * Instances come only from newInstance, which stores the report and the question list in final
     * fields.
     */
    private ResultsFragment(ReportModel model, ArrayList<QuestionModel> questionModels) {
        this.questionModels = questionModels;
        this.reportModel = model;
    }

    public static ResultsFragment newInstance(ReportModel reportModel, ArrayList<QuestionModel> questionModels) {
        return new ResultsFragment(reportModel,questionModels);
    }

    @Override
    public void onBackPressed() {
        // Back press pops the screen with true, the same call the end button makes through
        // ResultsLogic.
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) getActivity();
        // With no attached activity, no view is built and null is returned.
        if (activity == null)
            return null;

        Theme.fixSystemNavigationBar(activity, activity.getWindow());
        Theme.setUpStatusBar(activity, Utils.getSkillColor("me"), Theme.isLight);
        Theme.setUpStatusBar(activity, Colors.firstBackground(), !Theme.isLight);

        // The constructor builds the whole view at once, so getParentView below already returns
        // it.
        logic = new ResultsLogic(activity, this.reportModel, questionModels);

        return logic.getParentView();
    }
}
