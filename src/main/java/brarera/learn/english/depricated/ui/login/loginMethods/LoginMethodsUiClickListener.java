/*
 * Routes clicks to one of seven static LoginMethodsUi handlers, chosen by the action code, and
 * passes both the UI and the clicked view. The handlers cover support, Google login, the law
 * button, the account input, the screen, the email/phone toggle and sending an OTP. A separate
 * instance is needed for each view.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import android.view.View;

public final class LoginMethodsUiClickListener implements View.OnClickListener {
    public final int action;
    public final LoginMethodsUi ui;

    public LoginMethodsUiClickListener(LoginMethodsUi loginMethodsUi, int i) {
        this.action = i;
        this.ui = loginMethodsUi;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 5 have their own handlers; any other value, not only 6, sends an OTP.
        switch (this.action) {
            case 0:
                LoginMethodsUi.handleSupportClick(this.ui, view);
                return;
            case 1:
                LoginMethodsUi.handleGoogleLoginClick(this.ui, view);
                return;
            case 2:
                LoginMethodsUi.handleLawClick(this.ui, view);
                return;
            case 3:
                LoginMethodsUi.handleInputAccountClick(this.ui, view);
                return;
            case 4:
                LoginMethodsUi.handleScreenClick(this.ui, view);
                return;
            case 5:
                LoginMethodsUi.handleEmailPhoneToggleClick(this.ui, view);
                return;
            default:
                LoginMethodsUi.handleSendOtpClick(this.ui, view);
                return;
        }
    }
}
