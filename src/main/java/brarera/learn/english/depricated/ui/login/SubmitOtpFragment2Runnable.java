/*
 * Runs one of two static calls on the wrapped SubmitOtpFragment$2 when posted, with the action
 * code fixed at construction, so a single class can stand for either task.
 */
package brarera.learn.english.depricated.ui.login;

public final class SubmitOtpFragment2Runnable implements Runnable {
    public final int action;
    public final SubmitOtpFragment$2 fragment;

    public SubmitOtpFragment2Runnable(SubmitOtpFragment$2 fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only 0 selects enableCodeInput; any other code, not just 1, selects updateCountdown.
        switch (this.action) {
            case 0:
                SubmitOtpFragment$2.enableCodeInput(this.fragment);
                return;
            default:
                SubmitOtpFragment$2.updateCountdown(this.fragment);
                return;
        }
    }
}
