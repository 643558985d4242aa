/*
 * Callbacks the quiz UI fires for close, next, answer, settings and skip actions.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions;

public interface QuestionNavigator {
    void onCloseClicked();

    void onNextClicked();

    void onOptionSelected(int optionIndex);

    void onSettingClicked();

    void onSkipClicked();
}
