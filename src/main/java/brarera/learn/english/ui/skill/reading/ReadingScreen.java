/*
 * Hosts a reading lesson as a fragment. The models passed to setLessonModel go to a ReadingLogic,
 * which builds the view. The status bar is tinted with the skill's color when the view is created
 * and again each time the fragment is shown. A back press opens a confirmation dialog whose yes
 * button pops this fragment. Destroying the view frees the logic's memory and clears the
 * keep-screen-on window flag.
 */
package brarera.learn.english.ui.skill.reading;

import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.utils.Utils;

public class ReadingScreen extends BaseFragment {

    private ReadingLogic readingLogic;

    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;

    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    public ReadingScreen() {
        // Keeps this fragment instance across configuration changes, so the models set by
        // setLessonModel survive a rebuild.
        setRetainInstance(true);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = baseActivity.getFM();
        // Without a fragment manager the back press is swallowed and nothing happens.
        if (fm != null) {
            final QuestionDialog dialog = new QuestionDialog();
            dialog.setListener(questionListener);
            dialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
            dialog.show(fm, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ReadingLogic is created in onViewFragmentCreate, so this assumes a view was created
        // first.
        readingLogic.freeMemory();

        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onHideChange(boolean hidden) {

        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), false);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);

        readingLogic = new ReadingLogic(baseActivity, lessonModel, skillModel);
        return readingLogic.getParentView();
    }

    /**
     * Must be called before the view is created, because onViewFragmentCreate reads
     * skillModel.skillKey and passes both models to ReadingLogic.
     */
    public void setLessonModel(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }
}
