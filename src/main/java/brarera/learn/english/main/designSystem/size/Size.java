/*
 * Measures the screen on first use and caches the width, the height and a scale base in static
 * fields, then turns design sizes into pixels in proportion to the screen diagonal. Each getter
 * and af(int) run setupSize while the cached value they check is still 0, so later calls reuse the
 * cache. The three-argument af applies the same formula to a size the caller passes and neither
 * reads nor writes the cache.
 */
package brarera.learn.english.main.designSystem.size;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import brarera.learn.english.AppLoader;

public final class Size {
    private static int widthScreen;
    private static int heightScreen;
    private static int diameterScreen;

    private static void setupSize() {
        if (AppLoader.mySDK >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) AppLoader.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsets(WindowInsets.Type.systemBars());
            widthScreen = windowMetrics.getBounds().width();
            heightScreen = windowMetrics.getBounds().height();
            // On Android R and later the height excludes the top and bottom system bar insets
            // while the width keeps the full window bounds; older versions use the display metrics
            // unchanged.
            heightScreen -= insets.top + insets.bottom;
        } else {
            widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
            heightScreen = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        double sideline = Math.sqrt(StrictMath.pow(widthScreen, 2) + StrictMath.pow(heightScreen, 2));
        // Example: 1080 by 1920 gives a diagonal of about 2202.9, so the base becomes 957.
        diameterScreen = (int) (sideline / 2.3f);
    }

    public static int getDiameterScreen() {
        if (diameterScreen == 0) setupSize();
        return diameterScreen;
    }

    public static int getHeightScreen() {
        if (heightScreen == 0) setupSize();
        return heightScreen;
    }

    public static int getWidthScreen() {
        if (widthScreen == 0) setupSize();
        return widthScreen;
    }

    /**
     * Scales a design size to the current screen based on the screen diagonal.
     *
     * @param px size in design units
     * @return the scaled size in pixels, at least 1
     */
    public static int af(int px) {
        if (diameterScreen == 0 || widthScreen == 0 || heightScreen == 0) setupSize();
        // With base 957, af(100) is 100 * 0.001935 * 957 = 185.18, truncated to 185; 0 or negative
        // input still gives 1.
        return Math.max((int) (px * 0.001935f * diameterScreen), 1);
    }

    public static int af(int px, int width, int height) {
        //scale based on the diagonal of the given width and height
        double sideline = Math.sqrt(StrictMath.pow(width, 2) + StrictMath.pow(height, 2));
        int diameterScreen = (int) (sideline / 2.3f);
        return Math.max((int) (px * 0.001935f * diameterScreen), 1);
    }

    /**
     * Same scaling as af(int).
     */
    public static int scaleToScreen(int px) {
        return af(px);
    }

    private Size() {
    }
}
