/*
 * Forwards a view click to SelectSkillUi, picking the handler by the int type fixed at
 * construction: 0 calls the close handler and any other value calls the select handler.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill;

import android.view.View;

public final class SelectSkillClickListener implements View.OnClickListener {
    public final int type;
    public final SelectSkillUi ui;

    public SelectSkillClickListener(SelectSkillUi ui, int type) {
        this.type = type;
        this.ui = ui;
    }

    @Override public final void onClick(View view) {
        int type = this.type;
        SelectSkillUi selectSkillUi = this.ui;
        // SelectSkillUi passes 1 for the submit button, which lands in the default branch.
        switch (type) {
            case 0:
                selectSkillUi.handleCloseClick(view);
                return;
            default:
                selectSkillUi.handleSelectClick(view);
                return;
        }
    }
}
