/*
 * Receives volume-change callbacks from the exam setting bottom dialog and passes each one to the
 * static QuestionLogic.doNothing.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions;

import brarera.learn.english.depricated.ui.dialog.bottom.ExamSettingBottomDialog;

public final class VolumeChangeListener implements ExamSettingBottomDialog.OnSettingChangeListener {
    @Override
    public final void onChangeVolume() {
        QuestionLogic.doNothing();
    }
}
