/*
 * Calls one of two static callbacks on the stored ExamKeyFragment$1. Kind 0 calls slideBodyBackIn,
 * and every other kind value goes to default and calls enableNextButton.
 */
package brarera.learn.english.depricated.ui.exam;

public final class ExamKeyRunnable
        implements Runnable {
    public final int kind;
    public final ExamKeyFragment$1 owner;

    public ExamKeyRunnable(ExamKeyFragment$1 examKeyFragment$1, int n) {
        this.kind = n;
        this.owner = examKeyFragment$1;
    }

    @Override
    public final void run() {
        int n = this.kind;
        ExamKeyFragment$1 examKeyFragment$1 = this.owner;
        switch (n) {
            default: {
                ExamKeyFragment$1.enableNextButton(examKeyFragment$1);
                return;
            }
            case 0: 
        }
        ExamKeyFragment$1.slideBodyBackIn(examKeyFragment$1);
    }
}
