/*
 * Fragment that hosts a reading lesson. setLessonModel must supply the lesson and skill before the
 * view is built, because onViewFragmentCreate reads the skill key to colour the status bar. It
 * then hands both models to a new ReadingLogic, whose parent view becomes the fragment's content.
 * Back asks for confirmation in a QuestionDialog, and only Yes pops the fragment. onDestroyView
 * frees the logic and clears the keep-screen-on window flag.
 */
package brarera.learn.english.depricated.ui.skill.reading;

import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.utils.Utils;

public class ReadingScreen extends BaseFragment {
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    private ReadingLogic readingLogic;


    public ReadingScreen() {
        // Retaining the instance keeps the models set through setLessonModel across configuration
        // changes; nothing else saves them.
        setRetainInstance(true);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        // Without a FragmentManager the back press is swallowed and the screen stays.
        if (fm == null) return;
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(),Texts.descSpeaking2());
        questionDialog.show(fm,null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readingLogic.freeMemory();
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onHideChange(boolean hidden) {
        if (hidden) return;
        // Reapplies the skill colour to the status bar whenever the fragment becomes visible
        // again.
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), false);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity,Utils.getSkillColor(skillModel.skillKey),true);
        readingLogic = new ReadingLogic(baseActivity,lessonModel,skillModel);
        return readingLogic.getParentView();
    }

    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {
        }

        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }
    };


    public void setLessonModel(LessonModel lessonModel,LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }

}
