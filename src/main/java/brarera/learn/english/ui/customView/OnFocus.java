/*
 * Provides focus listeners that show the soft keyboard when a view gains focus and hide it when
 * focus is lost. One static flag, shared by every such listener, makes all focus changes within
 * 500 ms of a handled one be ignored.
 */
package brarera.learn.english.ui.customView;

import android.app.Activity;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.Theme;

import java.util.concurrent.atomic.AtomicBoolean;

public class OnFocus {
    private static AtomicBoolean isWorking = new AtomicBoolean(false);

    private int generateId() {
        return AppLoader.random.nextInt();
    }

    private static void clearWorkingFlag() {
        isWorking.set(false);
    }

    private static void handleFocusChange(Activity activity,View view,boolean hasFocus) {
        if (isWorking.get()) return;

        isWorking.set(true);

        // The flag is cleared by this delayed post, not when the keyboard call returns.
        AppLoader.handler.postDelayed(OnFocus::clearWorkingFlag, 500);

        if (!hasFocus) {
            Theme.hideKeyboard(activity, true);

        } else {
            Theme.showKeyboard(activity);
        }

    }

    public static View.OnFocusChangeListener onFocusListener(Activity activity) {
        return (v, hasFocus) -> handleFocusChange(activity,v,hasFocus);
    }

}
