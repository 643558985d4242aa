/*
 * Defers one of three calls until run, picking by action code the static method that receives the
 * stored target. The target is kept as Object and cast inside run, so the caller must pair each
 * code with a target of the matching class.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

public final class LoginMethodsDispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    public LoginMethodsDispatchRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // 0 needs a LoginMethodsLogic$1 and 1 a LoginMethodsLogic$2$2; any other code needs a
        // LoginMethodsUi.
        switch (this.action) {
            case 0:
                LoginMethodsLogic$1.runPostedTask((LoginMethodsLogic$1) this.target);
                return;
            case 1:
                LoginMethodsLogic$2$2.runPostedTask((LoginMethodsLogic$2$2) this.target);
                return;
            default:
                LoginMethodsUi.attachAccountInputFocusListener((LoginMethodsUi) this.target);
                return;
        }
    }
}
