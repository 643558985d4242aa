/*
 * Calls one of two static callbacks on the stored ExamPlacementFragment$2. Kind 0 selects
 * runSuccessTask, and any other value, negatives included, selects runFailureTask through the
 * default branch.
 */
package brarera.learn.english.depricated.ui.exam;

public final class ExamPlacementRunnable
        implements Runnable {
    public final int kind;
    public final ExamPlacementFragment$2 owner;

    public ExamPlacementRunnable(ExamPlacementFragment$2 examPlacementFragment$2, int n) {
        this.kind = n;
        this.owner = examPlacementFragment$2;
    }

    @Override
    public final void run() {
        int n = this.kind;
        ExamPlacementFragment$2 examPlacementFragment$2 = this.owner;
        switch (n) {
            default: {
                ExamPlacementFragment$2.runFailureTask(examPlacementFragment$2);
                return;
            }
            case 0: 
        }
        ExamPlacementFragment$2.runSuccessTask(examPlacementFragment$2);
    }
}
