/*
 * Builds the select-skill screen for one lesson key and image by handing them to a
 * SelectSkillLogic, which builds the view and whose parent view the fragment returns. That logic
 * object lives only as long as the view: it is created in onViewFragmentCreate and freed and
 * dropped in onDestroyView.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public final class SelectSkillFragment extends BaseFragment {

    /**
     * Null before the first view is built, and again after onDestroyView.
     */
    private SelectSkillLogic logic;

    private final String lessonKey;
    private final String image;

    /**
     * Private so that instances come only through newInstance.
     */
    private SelectSkillFragment(String lessonKey, String image) {
        this.lessonKey = lessonKey;
        this.image = image;
    }

    public static SelectSkillFragment newInstance(String lessonKey, String image) {
        return new SelectSkillFragment(lessonKey, image);
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Returns no view when the fragment is not attached to an activity.
        if (activity == null)
            return null;

        Theme.fixSystemNavigationBar(activity, activity.getWindow());
        Theme.setUpStatusBar(activity, Utils.getSkillColor("me"), Theme.isLight);

        // A new logic is built each time the view is created.
        logic = new SelectSkillLogic(activity, lessonKey, image);
        return logic.getParentView();
    }

    @Override
    public void onDestroyView() {
        // Covers a destroy after onViewFragmentCreate returned early without creating any logic.
        if (logic != null)
            logic.freeMemory();
        // Cleared so a second destroy does not free twice.
        logic = null;
        super.onDestroyView();
    }
}
