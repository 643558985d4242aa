/*
 * Shows the keyboard when focus is gained and hides it when focus is lost, guarded by a static
 * flag. Once the flag is set, later calls return at once until resetWorkingFlag clears it.
 */
package brarera.learn.english.depricated.ui.customView;

import android.app.Activity;
import android.view.View;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SearchBarFocusListener;
import unnamed.ThreadTask;

public class OnFocus {

    static private AtomicBoolean isWorking = new AtomicBoolean(false);

    public static void resetWorkingFlag() {
        isWorking.set(false);
    }

    static public void handleFocusChange(Activity activity, View v, boolean hasFocus) {
        if (isWorking.get())
            return;
        // The flag is set before the delayed task is posted. Any focus change arriving while it
        // stays set is skipped, and its keyboard action is lost.
        isWorking.set(true);
        AppLoader.handler.postDelayed(new ThreadTask(5), 500L);

        if (!hasFocus) {
            Theme.hideKeyboard(activity, true);
        }
        else {
            Theme.showKeyboard(activity);
        }

    }

    static public View.OnFocusChangeListener onFocusListener(Activity topActivity) {
        return new SearchBarFocusListener(topActivity, 1);
    }

    private int generateId() {
        return AppLoader.random.nextInt();
    }
}
