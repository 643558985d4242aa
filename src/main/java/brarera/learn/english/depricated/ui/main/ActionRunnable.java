/*
 * Wraps a target object and a numeric kind into one Runnable, so this single class can serve as
 * three different deferred callbacks. run casts the target to the type its chosen branch expects.
 */
package brarera.learn.english.depricated.ui.main;

import android.widget.TextView;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which MainFragment callback is run with the target
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainFragment$1.runUpdateRemainingTime((TextView) target);
                break;
            case 1:
                MainFragment$3.runStudyPlanLoad((MainFragment$3) target);
                break;
            // Any kind other than 0 or 1, such as 2 or -1, lands here, so the target must then be
            // a MainFragment$4 or the cast throws ClassCastException.
            default:
                MainFragment$4.runStudyPlanSuccess((MainFragment$4) target);
                break;
        }
    }
}
