/*
 * Builds the reading screen's ReadingUi and requests the lesson's reading content by emitting
 * "getReading" with the lesson key. It also serves as that UI's navigator, so a back click pops
 * the fragment.
 */
package brarera.learn.english.ui.skill.reading;

import android.view.ViewGroup;

import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.ui.common.BaseActivity;

public class ReadingLogic implements ReadingNavigator{

    private BaseActivity activity;

    /**
     * Initialised before the constructor body, so activity is still null while createView runs.
     */
    private ReadingUi readingUi = new ReadingUi(this);
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;

    public ReadingLogic(BaseActivity activity, LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        readingUi.createView();
        this.activity = activity;
        // lessonModel must be non-null, because its key is read here.
        EmitManager.getInstance(activity).emit("getReading", 0, null,
                lessonModel.key);
    }

    // callThis at `onDestroyView`
    public void freeMemory() {
        readingUi.destroyView();
    }

    // callThis at `onViewFragmentCreate`
    public ViewGroup getParentView() {
        return readingUi.getParentView();
    }


    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }
}
