/*
 * Holds a SubmitOtpFragment$3 and an action code, and when run forwards the target to one of three
 * static handlers on that class, chosen by the code, so each posted task needs no separate
 * Runnable class.
 */
package brarera.learn.english.depricated.ui.login;

public final class SubmitOtpFragment3Runnable implements Runnable {
    public final int action;
    public final SubmitOtpFragment$3 fragment;

    public SubmitOtpFragment3Runnable(SubmitOtpFragment$3 fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 selects requestLogin and 1 showRateLimitError; every other value, including negatives,
        // falls through to showVerifyError.
        switch (this.action) {
            case 0:
                SubmitOtpFragment$3.requestLogin(this.fragment);
                return;
            case 1:
                SubmitOtpFragment$3.showRateLimitError(this.fragment);
                return;
            default:
                SubmitOtpFragment$3.showVerifyError(this.fragment);
                return;
        }
    }
}
