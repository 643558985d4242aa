/*
 * Posts one of eight static LoginMethodsLogic tasks as a Runnable, with the task chosen by the
 * action code given at construction. These include removing the send-OTP progress, success and
 * failure cleanup, error toasts and two support actions. The logic instance is passed to the
 * chosen method, so no other state is kept here.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

public final class LoginMethodsLogicRunnable implements Runnable {
    public final int action;
    public final LoginMethodsLogic logic;

    public LoginMethodsLogicRunnable(LoginMethodsLogic loginMethodsLogic, int i) {
        this.action = i;
        this.logic = loginMethodsLogic;
    }

    @Override
    public final void run() {
        // Codes 0 to 6 map to their own cases; 7 or any other value runs runFailedLoginCleanup.
        switch (this.action) {
            case 0:
                LoginMethodsLogic.runRemoveSendOtpProgress(this.logic);
                return;
            case 1:
                LoginMethodsLogic.runSuccessLoginCleanup(this.logic);
                return;
            case 2:
                LoginMethodsLogic.runSuccessLoginErrorToast(this.logic);
                return;
            case 3:
                LoginMethodsLogic.runSpamErrorToast(this.logic);
                return;
            case 4:
                LoginMethodsLogic.runFailedSendOtpToast(this.logic);
                return;
            case 5:
                LoginMethodsLogic.runSupportCallAction(this.logic);
                return;
            case 6:
                LoginMethodsLogic.runTelegramSupportAction(this.logic);
                return;
            default:
                LoginMethodsLogic.runFailedLoginCleanup(this.logic);
                return;
        }
    }
}
