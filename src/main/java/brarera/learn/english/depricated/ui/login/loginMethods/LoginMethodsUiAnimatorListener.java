/*
 * Forwards each animation frame to LoginMethodsUi, together with the ValueAnimator so the handler
 * can read its current value. The action code picks the collapse handler for the country-code view
 * or the expand handler, letting one listener class drive both directions.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import android.animation.ValueAnimator;

public final class LoginMethodsUiAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final LoginMethodsUi ui;

    public LoginMethodsUiAnimatorListener(LoginMethodsUi loginMethodsUi, int i) {
        this.action = i;
        this.ui = loginMethodsUi;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only 0 collapses; every other code expands.
        switch (this.action) {
            case 0:
                LoginMethodsUi.handleCountryCodeCollapseAnimation(this.ui, valueAnimator);
                return;
            default:
                LoginMethodsUi.handleCountryCodeExpandAnimation(this.ui, valueAnimator);
                return;
        }
    }
}
