package brarera.learn.english.main.designSystem.theme;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import brarera.learn.english.AppLoader;

/**
 * Helper for tinting the status bar and choosing its icon color. It has no instances.
 */
public final class StatusBar {
    private StatusBar(){}

    public static void setUpStatusBar(Activity activity, int color) {
        View view = activity.getWindow().getDecorView();
        // Bright colors get dark status bar icons
        if (
            0.587 * Color.green(color) +
            0.299 * Color.red(color) +
            0.114 * Color.blue(color) > 186
        ) {
            // Sets only the light flag and keeps the other flags. For example, white
            // (255,255,255) weighs 255, above 186, so it gets dark icons.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Clears only the light-icon flag and keeps the other flags.
            int flags = view.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
        // From API 35 the window draws behind the status bar, so the decor background supplies the
        // color.
        if (AppLoader.mySDK >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            activity.getWindow().getDecorView().setBackgroundColor(color);
        }else{
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
