/*
 * Forwards a checkbox change to SelectSkillUi, picking the handler by the int type fixed at
 * construction: 0 reaches the vocabulary handler and any other value reaches the grammar handler.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill;

import android.widget.CompoundButton;

public final class SelectSkillCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SelectSkillUi ui;

    public SelectSkillCheckListener(SelectSkillUi ui, int type) {
        this.type = type;
        this.ui = ui;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int type = this.type;
        SelectSkillUi selectSkillUi = this.ui;
        // SelectSkillUi passes 1 for the grammar card, which lands in the default branch.
        switch (type) {
            case 0:
                selectSkillUi.handleVocabCheckedChange(buttonView, isChecked);
                return;
            default:
                selectSkillUi.handleGrammarCheckedChange(buttonView, isChecked);
                return;
        }
    }
}
