/*
 * Callback that receives the index of the tapped option.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup;

public interface OnOptionClickListener {
    void onOptionClicked(int optionIndex);
}
