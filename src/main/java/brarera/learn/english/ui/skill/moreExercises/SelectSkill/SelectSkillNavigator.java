/*
 * Callbacks from the skill selection UI to its logic: skill type check changes, select and close.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill;

import brarera.learn.english.ui.skill.moreExercises.SelectSkill.models.SkillViewType;

interface SelectSkillNavigator {

    void onCheckedChanged(SkillViewType skillViewType, boolean isChecked);

    void onSelectClicked();

    void onCloseClicked();
}
