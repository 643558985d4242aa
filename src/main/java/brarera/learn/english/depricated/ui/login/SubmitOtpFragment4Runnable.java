/*
 * Wraps a SubmitOtpFragment$4 with an action code and, when run, calls one of its two static
 * methods, so either step can be posted as a Runnable.
 */
package brarera.learn.english.depricated.ui.login;

public final class SubmitOtpFragment4Runnable implements Runnable {
    public final int action;
    public final SubmitOtpFragment$4 fragment;

    public SubmitOtpFragment4Runnable(SubmitOtpFragment$4 fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Code 0 calls popCurrentFragment; any other code calls navigateAfterLogin.
        switch (this.action) {
            case 0:
                SubmitOtpFragment$4.popCurrentFragment(this.fragment);
                return;
            default:
                SubmitOtpFragment$4.navigateAfterLogin(this.fragment);
                return;
        }
    }
}
