/*
 * Runs one of five static exam-screen callbacks on the stored target, chosen by kind. Each case
 * casts the target to the class its kind selects, so a mismatched pair throws ClassCastException
 * when run.
 */
package brarera.learn.english.depricated.ui.exam;

public final class DispatchRunnable
        implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        // Kinds 1 to 3 each have a case, and kind 0 falls through to slideKeyTextIn. Any other
        // value, such as 4 or a negative, reaches default and calls resetBodyAlpha.
        switch (n) {
            default: {
                SkillExamFragment$2.resetBodyAlpha((SkillExamFragment$2) object);
                return;
            }
            case 3: {
                SkillExamFragment$1.runUiUpdate((SkillExamFragment$1) object);
                return;
            }
            case 2: {
                ExamPlacementFragment$3.runAnimationEndTask((ExamPlacementFragment$3) object);
                return;
            }
            case 1: {
                ExamPlacementFragment$1.runSuccessTask((ExamPlacementFragment$1) object);
                return;
            }
            case 0: 
        }
        ExamKeyFragment$2.slideKeyTextIn((ExamKeyFragment$2) object);
    }
}
