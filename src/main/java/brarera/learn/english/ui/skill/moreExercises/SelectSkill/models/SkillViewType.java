/*
 * Two skill kinds whose toString yields lowercase keys.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill.models;

public enum SkillViewType {
    VOCABULARY,
    GRAMMAR;

    @Override
    public String toString() {
        switch (this) {
            case VOCABULARY:
                return "vocabulary";
            // default shares GRAMMAR's branch, so it also prints grammar.
            default:
            case GRAMMAR:
                return "grammar";
        }
    }
}
