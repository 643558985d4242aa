/*
 * Static UI helpers shared across screens: pixel scaling from the screen diagonal, light or dark
 * theme selection, system bar coloring, soft-keyboard show and hide, vibration, and builders for
 * rounded, bordered, gradient and ripple drawables and shape models. getScreenPX stores a
 * diagonal-derived value in AppLoader.diameter, and af, depricatedAf and convertToResponsivePx
 * read it. changeTheme turns a dark-mode value (0, 1, or 2 to follow the system) into the shared
 * isLight flag, which the navigation bar color and getSocketThemeName read. Keyboard calls share a
 * lock that drops further show or hide calls for 100 ms, plus an isKeyBoardShowing flag. Two
 * nested classes clip views and bitmaps to rounded shapes.
 */
package brarera.learn.english.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.StateSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class Theme {

    /**
     * Keyboard state as tracked by showKeyboard and the hideKeyboard overloads, not read back from
     * the system. Show sets it true and hide sets it false. Each call checks it together with
     * InputMethodManager.isAcceptingText to skip calls that would change nothing.
     */
    public static boolean isKeyBoardShowing = false;
    /**
     * True from class load until the first setUpStatusBar call, which then rewrites the status bar
     * flag even when isStatusIconLight already matches.
     */
    private static boolean firstRequestForStatus;
    /**
     * Light theme when true. Set by changeTheme and read by the navigation bar color and
     * getSocketThemeName. As a static boolean it starts false, the dark case.
     */
    public static boolean isLight;

    static {
        firstRequestForStatus = true;
    }

    /**
     * Set by each show or hide call and cleared 100 ms later on AppLoader.handler, so keyboard
     * calls arriving within that time return without effect. The three release methods clear it at
     * once.
     */
    private static boolean lockKeyboardOperation = false;

    /**
     * Icon tone last written by setUpStatusBar. True means the color was judged dark, so the
     * light-status-bar flag was cleared and the icons show light.
     */
    private static boolean isStatusIconLight = false;

    /**
     * Clears the keyboard lock immediately so the next show or hide is not dropped; it has the
     * same effect as the other two release methods.
     */
    public static void releaseKeyboardLock() {
        unlockAfterHideFirst();
    }

    // Scales a value by the screen diagonal, never below 1
    @Deprecated
    public static int af(int value) {
        // Float math, then truncation toward zero. Example: with AppLoader.diameter 1000, af(10)
        // is (int)(10 × 0.00205 × 1000) = (int)20.5 = 20. An input of 0, any negative input, or a
        // diameter of 0 gives 1 through the max.
        return Math.max((int) (value * 0.00205F * AppLoader.diameter), 1);
    }

    /**
     * Clears the lock through the same path that hideKeyboard(Activity, View) schedules.
     */
    public static void releaseKeyboardLockAfterHide() {
        unlockAfterHideSecond();
    }

    /**
     * Posted by hideKeyboard(Activity, View) 100 ms after it takes the lock.
     */
    private static void unlockAfterHideSecond() {
        lockKeyboardOperation = false;
    }

    /**
     * Saturation 0 maps every pixel to its grey level. The filter stays on the ImageView until
     * removeBlackAndWhiteFilter clears it.
     */
    public static void blackAndWhiteImageView(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);  // 0.0f for black and white, 1.0f for full color
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Clears the lock through the same path that showKeyboard schedules.
     */
    public static void releaseKeyboardLockAfterShow() {
        unlockAfterShow();
    }

    /**
     * Posted by hideKeyboard(Activity, boolean) 100 ms after it takes the lock; it also backs
     * releaseKeyboardLock.
     */
    private static void unlockAfterHideFirst() {
        lockKeyboardOperation = false;
    }


    /**
     * Posted by showKeyboard 100 ms after it takes the lock.
     */
    private static void unlockAfterShow() {
        lockKeyboardOperation = false;
    }

    /**
     * Wraps the text at the given width with spacing multiplier 1 and extra 0, and without font
     * padding (the last argument is false). The result is the pixel height of all wrapped lines
     * together.
     */
    public static int calculateTextViewHeight(String text, int width, TextPaint textPaint) {
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return staticLayout.getHeight();
    }

    /**
     * Reads the activity theme's navigationBarColor and falls back to Colors.transparent() when
     * the attribute is unset. That color is used only in the light theme; the dark theme uses
     * Colors.txtChosenStudyPlan(). FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
     * setNavigationBarColor take effect.
     */
    public static void changeSystemNavigationBarColor(Activity activity, Window window) {
        int transColor = Colors.transparent();
        int[] attrs = {android.R.attr.navigationBarColor};
        TypedArray ta = activity.obtainStyledAttributes(attrs);
        transColor = ta.getColor(0, transColor);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(isLight ? transColor : Colors.txtChosenStudyPlan());
        // Returns the TypedArray for reuse; it must not be read after this point.
        ta.recycle();
    }

    /**
     * Clears the cached THEME data in DownloadManager first, then sets isLight from darkMode. 0
     * means dark, 1 means light, and 2 follows the system night flag, with undefined treated as
     * light. Any other darkMode leaves isLight unchanged but still recolors the navigation bar.
     */
    public static void changeTheme(BaseActivity baseActivity, int darkMode) {
        DownloadManager.getInstance(baseActivity).clearCache(DownloadManager.MainParameter.THEME, false, false);
        switch (darkMode) {
            case 0:
                isLight = false;
                break;
            case 1:
                isLight = true;
                break;
            case 2:
                // Masking keeps only the night bits. For example, UI_MODE_NIGHT_YES combined with
                // UI_MODE_TYPE_NORMAL masks to UI_MODE_NIGHT_YES.
                int currentNightMode = baseActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    case Configuration.UI_MODE_NIGHT_NO:
                        isLight = true;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        isLight = false;
                        break;
                }
        }
        Window window = baseActivity.getWindow();
        // The navigation bar color depends on isLight, so it is refreshed after the switch.
        changeSystemNavigationBarColor(baseActivity, window);
    }

    // A design size scaled like af, never below 1
    public static int convertToMinResponsivePx(int value) {
        return af(value);
    }

    /**
     * Unlike af, this takes a float factor with no built-in multiplier and no lower bound. With
     * diameter 1000, 0.02 gives 20 and 0.0004 gives 0.
     */
    public static int convertToResponsivePx(float value) {
        return (int) (value * AppLoader.diameter);
    }

    /**
     * Solid fill with one corner radius in pixels. The stroke width comes from Dimen.af(3), while
     * the other border overloads use depricatedAf(3) or a given width.
     */
    public static Drawable createBorderRoundDrawable(int strokeColor, int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(Dimen.af(3), strokeColor); // Set border with a responsive width
        shape.setCornerRadius(radius);
        return shape;
    }

    /**
     * Defaults to a left-to-right gradient, with mainColor at the left edge and dark at the right.
     */
    public static Drawable createGradient(int mainColor, int dark, int radius) {
        return createGradient(mainColor, dark, radius, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * RoundRectShape reads the eight values as x/y pairs for the top-left, top-right, bottom-right
     * and bottom-left corners, so br is placed before bl here.
     */
    public static Drawable createRoundDrawable(int tl, int tr, int bl, int br, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new RoundRectShape(
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Both upper corners get topRadius and both lower corners get bottomRadius. When both are 0 no
     * shape is set, and ShapeDrawable then draws a plain rectangle.
     */
    public static Drawable createRoundDrawable(int topRadius, int bottomRadius, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        if (bottomRadius != 0 || topRadius != 0) {
            shapeDrawable.setShape(new RoundRectShape(new float[]{topRadius, topRadius, topRadius, topRadius,
                    bottomRadius, bottomRadius, bottomRadius, bottomRadius}, null, null));
        }
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Both states use the same radius and differ only in fill and stroke colors. A view is either
     * focused or not, so exactly one entry matches at any time.
     */
    public static StateListDrawable createRoundFocusableDrawable(int colorFocus, int color, int strokeColorFocus, int strokeColor, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable defaultShape = createBorderRoundDrawable(strokeColor, color, radius);
        Drawable focusedShape = createBorderRoundDrawable(strokeColorFocus, colorFocus, radius);

        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, defaultShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedShape);

        return stateListDrawable;
    }


    /**
     * With radius 0 there is no fill layer, so a transparent colorPress returns null. Otherwise
     * the ripple has no background and its mask is a plain rectangle. Passing Colors.transparent()
     * as colorPress skips the ripple and returns only the fill.
     */
    public static Drawable createRoundSelectorDrawable(int colorPress, int colorFill, int radius) {
        Drawable largDr = null;
        if (radius != 0) {
            largDr = createRoundDrawable(radius, radius, colorFill);
        }
        if (colorPress == Colors.transparent()) {
            return largDr;
        }
        // The mask only bounds where the ripple draws, so its white color is never shown.
        Drawable maskDr = createRoundDrawable(radius, radius, Color.WHITE);
        // A single wildcard entry matches every state, so the ripple always uses colorPress.
        ColorStateList stateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{colorPress});
        RippleDrawable rippleDrawable = new RippleDrawable(stateList, largDr, maskDr);
        return rippleDrawable;
    }

    // Shape model with rounded corners of the same radius on every corner
    public static ShapeAppearanceModel createShapeModel(int radius) {
        return ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, radius)
                .build();
    }

    /**
     * Computes the light flag from the stored darkMode preference (default 2) without touching
     * isLight. 0 gives false. 2 gives false only in system night mode. 1 or any other value gives
     * true. Example: preference 2 with UI_MODE_NIGHT_UNDEFINED returns true, which matches
     * changeTheme.
     */
    public static boolean defaultTheme(Context context) {
        int darkModePref = AppLoader.sharedPreferences.getInt("darkMode", 2);
        if (darkModePref == 0 || (darkModePref == 2&&(context.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES)) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * Same floor-of-1 scaling as af but with factor 0.001. Diameter 1000 and px 25 give 25, and px
     * 0 gives 1.
     */
    @Deprecated
    public static int depricatedAf(int px) {
        return Math.max((int) (px * 0.001F * AppLoader.diameter), 1);
    }

    /**
     * The name that screens of the earlier version use for depricatedAf.
     */
    @Deprecated
    public static int getAf(int px) {
        return depricatedAf(px);
    }

    /**
     * Order matters only in that both write to the same window: first the navigation bar color,
     * then the background layer from setThemeNavigationBar.
     */
    public static void fixSystemNavigationBar(Activity activity, Window window) {
        changeSystemNavigationBarColor(activity, window);
        setThemeNavigationBar(activity, window);
    }

    /**
     * On API 30 and above, this measures the current window and subtracts the top and bottom
     * system bar insets from its height; side insets stay in the width. Below API 30 it takes the
     * full display metrics with nothing subtracted. Both paths store width, height and the
     * diagonal divided by 2.3 in AppLoader. Example: 1080 × 2400 has a diagonal of about 2631.8,
     * so diameter becomes 1144.
     */
    public static void getScreenPX(Context context) {
        if (AppLoader.mySDK >= 30) {
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsets(WindowInsets.Type.systemBars());
            int height = windowMetrics.getBounds().height() - (insets.top + insets.bottom);
            int width = windowMetrics.getBounds().width();
            AppLoader.diameter = (int) (Math.sqrt(Math.pow((double) height, 2) + Math.pow((double) width, 2)) / 2.3f);
            AppLoader.widthScreen = width;
            AppLoader.heightScreen = height;
            return;
        }

        float realWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        float realHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        AppLoader.diameter = (int) (Math.sqrt(Math.pow((double) realHeight, 2) + Math.pow((double) realWidth, 2)) / 2.3f);
        AppLoader.widthScreen = (int) realWidth;
        AppLoader.heightScreen = (int) realHeight;
    }

    /**
     * One-letter theme code taken from isLight: "l" when light, "d" when dark.
     */
    public static String getSocketThemeName() {
        return isLight ? "l" : "d";
    }

    /**
     * API 30 and above reads the live status bar inset, which is 0 while the bar is hidden.
     * Earlier versions look up the platform status_bar_height dimension and fall back to
     * depricatedAf(25) when no resource id is found.
     */
    public static int getStatusBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsets windowInsets = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
            return windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
        }
        int defaultStatusHeight = depricatedAf(25);
        int statusBarHeight = defaultStatusHeight;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Hides only when the keyboard is tracked as showing or the IME is accepting text.
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, false);
    }

    /**
     * Luminance runs from 0 to 1 with weights 0.299, 0.587 and 0.114 for red, green and blue;
     * alpha is ignored. Example: grey 128 gives about 0.502, and 1 − 0.502 < 0.5, so it counts as
     * light. Grey 127 gives 0.498 and counts as dark.
     */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return 1 - luminance < 0.5;
    }

    /**
     * Clears any color filter on the view, not only the grey one.
     */
    public static void removeBlackAndWhiteFilter(ImageView imageView) {
        imageView.setColorFilter(null);
    }

    /**
     * Draws the resource into a new ARGB_8888 bitmap of exactly width × height, stretching it
     * without keeping the aspect ratio. Returns null when the resource gives no drawable.
     * Bitmap.createBitmap throws if width or height is 0 or less.
     */
    public static Drawable resizeDrawable(Context context, int drawableId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Tints the left, top, right and bottom compound drawables and skips empty slots. SRC_IN keeps
     * each drawable's alpha shape and replaces its color with colorFilter.
     */
    public static void setTextViewDrawableColor(TextView textView, int colorFilter) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Builds a two-layer background: an empty first layer and a rectangle that is black in night
     * mode and white in day mode. With UI_MODE_NIGHT_UNDEFINED the rectangle gets no color. The
     * rectangle is pushed down by AppLoader.heightScreen, so only the strip of the background
     * below that height is painted. The result is applied only when window is non-null.
     */
    public static void setThemeNavigationBar(Context context, Window window) {
        if (window != null || Build.VERSION_CODES.M <= AppLoader.mySDK) {
            GradientDrawable rectangleIns = new GradientDrawable();
            GradientDrawable rectangle = new GradientDrawable();
            rectangle.setShape(GradientDrawable.RECTANGLE);
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    rectangle.setColor(Color.BLACK);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    rectangle.setColor(Color.WHITE);
                    break;
            }
            Drawable[] layer = new Drawable[2];
            layer[0] = rectangleIns;
            layer[1] = rectangle;
            LayerDrawable layerDrawable = new LayerDrawable(layer);
            // setLayerInsetTop only exists from API 23. On older platforms the catch leaves the
            // rectangle without an inset, so it covers the whole background.
            try {
                layerDrawable.setLayerInsetTop(1, AppLoader.heightScreen);
            } catch (NoSuchMethodError ignored) {
            }
            if (window != null) {
                window.setBackgroundDrawable(layerDrawable);
            }
        }
    }

    /**
     * Icon tone comes from the luminance of color. A light color sets the light-status-bar flag,
     * which gives dark icons.
     */
    public static void setUpStatusBar(Activity activity, int color, boolean lightTheme) {
        boolean lightColor = Theme.isLightColor(color);
        boolean statusIconLight = !lightColor;

        // System UI flags are rewritten when the icon tone flips, on the first call after class
        // load, or when this window's flag does not match. Repeated calls with colors of the same
        // tone on a matching window skip the rewrite.
        View decorView = activity.getWindow().getDecorView();
        // Example: a white color gives statusIconLight false. If the decor view still lacks the
        // light-status-bar flag, windowFlagLight is also false, the two are equal, and the flag
        // gets set.
        boolean windowFlagLight = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        if (isStatusIconLight != statusIconLight || Theme.firstRequestForStatus || windowFlagLight == statusIconLight) {
            isStatusIconLight = statusIconLight;
            firstRequestForStatus = false;
            if (!lightColor) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // A light background needs dark icons. Like the dark branch, this changes only
                // the light-status-bar flag and keeps the other visibility flags.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // On API 35 and above the color is painted as the decor view background instead of going
        // through setStatusBarColor.
        if (AppLoader.mySDK >= 35) {
            activity.getWindow().getDecorView().setBackgroundColor(color);
            return;
        }
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The 100 ms lock is taken before checking whether the keyboard is already up, so even a
     * skipped call blocks the next show or hide for that time. With a focused view in an Activity
     * it asks the IME to show for that view. Otherwise it toggles soft input, which hides the
     * keyboard instead if it is already visible.
     */
    public static void showKeyboard(Context context) {
        if (Theme.lockKeyboardOperation) {
            return;
        }
        lockKeyboardOperation = true;
        AppLoader.handler.postDelayed(Theme::unlockAfterShow, 100);
        Context activityContext = context;
        InputMethodManager inputMethodManager = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips only when both the tracked flag and the IME say the keyboard is up. If either one
        // disagrees, the show request is sent again.
        if (Theme.isKeyBoardShowing && inputMethodManager.isAcceptingText()) {
            return;
        }
        Theme.isKeyBoardShowing = true;
        View focusedView = activityContext instanceof Activity ? ((Activity) activityContext).getCurrentFocus() : null;
        if (focusedView != null) {
            inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * One 50 ms pulse at the default amplitude. API 26 and above uses VibrationEffect; older
     * versions use the duration-only call. Requires the VIBRATE permission.
     */
    public static void vibrate(BaseActivity baseActivity) {
        Vibrator vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }


    /**
     * Computes its own diameter from the given height and the system display width instead of
     * reading AppLoader.diameter, uses factor 0.0022 and has no floor of 1. Example: height 2400
     * and width 1080 give diameter 1144, so px 10 yields (int)25.17 = 25.
     */
    public static int af(int px, int realScreenHeight) {
        float realWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int diameter = (int) (Math.sqrt(Math.pow((double) realScreenHeight, 2) + Math.pow((double) realWidth, 2)) / 2.3f);
        return (int) (px * 0.0022F * diameter);
    }

    /**
     * Two-stop linear gradient from mainColor to dark along orientation, drawn as a rectangle with
     * one corner radius.
     */
    public static Drawable createGradient(int mainColor, int dark, int radius, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{mainColor, dark});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }


    /**
     * Same diameter as af(px, realScreenHeight), with factor 0.001 and no floor. Height 2400,
     * width 1080 and px 10 give (int)11.44 = 11.
     */
    @Deprecated
    public static int depricatedAf(int px, int realScreenHeight) {
        float realWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int diameter = (int) (Math.sqrt(Math.pow((double) realScreenHeight, 2) + Math.pow((double) realWidth, 2)) / 2.3f);
        return (int) (px * 0.001F * diameter);
    }


    /**
     * require forces the hide even when neither the tracked flag nor the IME reports the keyboard
     * up. The lock still drops the call within 100 ms of another keyboard call. It uses the decor
     * view's window token, so it targets this activity's window.
     */
    public static void hideKeyboard(Activity activity, boolean require) {
        if (Theme.lockKeyboardOperation) {
            return;
        }
        lockKeyboardOperation = true;
        AppLoader.handler.postDelayed(Theme::unlockAfterHideFirst, 100);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!Theme.isKeyBoardShowing && !inputMethodManager.isAcceptingText() && !require) {
            return;
        }
        Theme.isKeyBoardShowing = false;
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * spacingMult scales each line's height and spacingAdd adds pixels per line. With 1 and 0 this
     * matches the three-argument overload.
     */
    public static int calculateTextViewHeight(String text, int width, TextPaint textPaint, float spacingMult, float spacingAdd) {
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, false);
        return staticLayout.getHeight();
    }

    /**
     * A radius of 0 leaves the shape unset, so a plain rectangle is drawn.
     */
    public static Drawable createRoundDrawable(int radius, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        if (radius != 0) {
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius}, null, null));
        }
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * setCornerRadii uses the same top-left, top-right, bottom-right, bottom-left pair order, so
     * the first four values round the top corners. The stroke is depricatedAf(3), which is 3 px at
     * diameter 1000.
     */
    public static Drawable createBorderRoundDrawable(int strokeColor, int color, int topRadius, int bottomRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(depricatedAf(3), strokeColor);
        shape.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return shape;
    }

    /**
     * radWidth and radGap become the dash length and gap of the stroke. A dash length of 0 draws a
     * solid line.
     */
    public static Drawable createBorderRoundDrawable(int strokeColor, int color, int radius, int radWidth, int radGap) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(depricatedAf(3), strokeColor, radWidth, radGap); // Set dashed border with a responsive width
        shape.setCornerRadius(radius);
        return shape;
    }


    /**
     * Accepts duration above 0 and amplitude from 1 to 255, or −1, the value of
     * VibrationEffect.DEFAULT_AMPLITUDE. Anything else, such as amplitude 0 or 256, throws before
     * the vibrator is touched. Below API 26 the amplitude is checked but not passed on.
     */
    public static void vibrate(BaseActivity baseActivity, long duration, int amplitude) {
        if (duration <= 0 || (amplitude != -1 && amplitude < 1)
                || amplitude > 255) {
            throw new RuntimeException("invalid input");
        }
        Vibrator vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Same as the radius-only overload but with separate top and bottom radii. If both are 0 there
     * is no fill layer, and a transparent colorPress returns null.
     */
    public static Drawable createRoundSelectorDrawable(int colorPress, int colorFill, int topRadius, int bottomRadius) {
        Drawable largDr = null;
        if (bottomRadius != 0 || topRadius != 0) {
            largDr = createRoundDrawable(topRadius, bottomRadius, colorFill);
        }
        if (colorPress == Colors.transparent()) {
            return largDr;
        }
        Drawable maskDr = createRoundDrawable(topRadius, bottomRadius, Color.WHITE);
        ColorStateList stateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{colorPress});
        RippleDrawable rippleDrawable = new RippleDrawable(stateList, largDr, maskDr);
        return rippleDrawable;
    }

    /**
     * The fill is always built, even when every radius is 0, so this overload never returns null.
     */
    public static Drawable createRoundSelectorDrawable(int colorPress, int colorFill, int tl, int tr, int bl, int br) {
        Drawable largDr = createRoundDrawable(tl, tr, bl, br, colorFill);
        if (colorPress == Colors.transparent()) {
            return largDr;
        }
        Drawable maskDr = createRoundDrawable(tl, tr, bl, br, Color.WHITE);
        ColorStateList stateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{colorPress});
        RippleDrawable rippleDrawable = new RippleDrawable(stateList, largDr, maskDr);
        return rippleDrawable;
    }

    /**
     * The intrinsic width and height let callers that size by intrinsic bounds, such as ImageView,
     * measure it before any bounds are set.
     */
    public static Drawable createRoundDrawable(int radius, int color, int width, int height) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        if (radius != 0) {
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius}, null, null));
        }
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.setIntrinsicWidth(width);
        shapeDrawable.setIntrinsicHeight(height);
        return shapeDrawable;
    }


    /**
     * Same as the dashed overload above, but the stroke width in pixels is given instead of
     * depricatedAf(3).
     */
    public static Drawable createBorderRoundDrawable(int strokeColor, int color, int radius, int radWidth, int radGap, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(strokeWidth, strokeColor, radWidth, radGap);
        shape.setCornerRadius(radius);
        return shape;
    }

    /**
     * Hides using the given view's window token, so the call reaches the window that view belongs
     * to. There is no require override here.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (Theme.lockKeyboardOperation) {
            return;
        }
        lockKeyboardOperation = true;
        AppLoader.handler.postDelayed(Theme::unlockAfterHideSecond, 100);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!Theme.isKeyBoardShowing && !inputMethodManager.isAcceptingText()) {
            return;
        }
        Theme.isKeyBoardShowing = false;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The visible layer has one radius and a dashed stroke. The ripple mask uses radius for the
     * top corners and subRadius for the bottom ones. Example: radius 20 and subRadius 0 give a
     * ripple with square bottom corners over a fully rounded shape.
     */
    public static Drawable createRoundSelectorDrawable(int colorPress, int colorFill, int colorStroke, int radius, int subRadius, float dashWidth, float dashGap) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setColor(colorFill);
        rectangle.setStroke(depricatedAf(3), colorStroke, dashWidth, dashGap);
        rectangle.setCornerRadius(radius);
        if (colorPress == Colors.transparent()) {
            return rectangle;
        }
        Drawable maskDr = createRoundDrawable(radius, subRadius, Color.WHITE);
        ColorStateList stateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{colorPress});
        RippleDrawable rippleDrawable = new RippleDrawable(stateList, rectangle, maskDr);
        return rippleDrawable;
    }

    /**
     * Solid-stroke form of the overload above, with the same subRadius rule for the mask.
     */
    public static Drawable createRoundSelectorDrawable(int colorPress, int colorFill, int colorStroke, int radius, int subRadius) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setColor(colorFill);
        rectangle.setStroke(depricatedAf(3), colorStroke);
        rectangle.setCornerRadius(radius);
        if (colorPress == Colors.transparent()) {
            return rectangle;
        }
        Drawable maskDr = createRoundDrawable(radius, subRadius, Color.WHITE);
        ColorStateList stateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{colorPress});
        RippleDrawable rippleDrawable = new RippleDrawable(stateList, rectangle, maskDr);
        return rippleDrawable;
    }

    /**
     * Each corner is set by name, so bl and br go straight to the bottom-left and bottom-right
     * setters with no array ordering involved.
     */
    public static ShapeAppearanceModel createShapeModel(int tl, int tr, int bl, int br) {
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, tl)
                .setTopRightCorner(CornerFamily.ROUNDED, tr)
                .setBottomRightCorner(CornerFamily.ROUNDED, br)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bl)
                .build();
    }


    /**
     * Outline provider that shapes a view as a rounded rectangle covering its full width and
     * height. Each constructor fills an eight-value radii array in top-left, top-right,
     * bottom-right, bottom-left pair order.
     */
    public static class CornerRadiusViewOutlineProvider extends ViewOutlineProvider {

        private final float[] cornerRadii;

        public CornerRadiusViewOutlineProvider(int radius) {
            this.cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }

        public CornerRadiusViewOutlineProvider(int topRadius, int bottomRadius) {
            this.cornerRadii = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        }

        public CornerRadiusViewOutlineProvider(int tl, int tr, int bl, int br) {
            this.cornerRadii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        }

        /**
         * Rounds every corner with cornerRadii[0], which holds radius, topRadius or tl depending
         * on the constructor. Clipping is switched on here, so callers need not call
         * setClipToOutline themselves.
         */
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadii[0]);
            view.setClipToOutline(true);
        }
    }

    /**
     * Draws a bitmap made from another drawable through a BitmapShader by filling a
     * rounded-rectangle path, so the image appears with rounded corners. Bounds and the shader
     * matrix are set up on the first draw from the canvas clip. mBoundsConfigured then keeps that
     * setup for every later draw.
     */
    public static class ImageRoundDrawable extends Drawable {
        private final RectF mBounds = new RectF();
        private final RectF mBitmapRect = new RectF();
        private final Bitmap mBitmap;
        private final float[] mRadii;
        private final Path mPath = new Path();
        private final ImageView.ScaleType mScaleType;

        /**
         * Anti-aliased paint whose shader is the bitmap; setAlpha and setColorFilter act on it.
         */
        private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private BitmapShader mBitmapShader;
        private boolean mBoundsConfigured = false;
        /**
         * Both sizes stay −1 when no bitmap could be made, and getIntrinsicWidth and
         * getIntrinsicHeight then report no intrinsic size.
         */
        private int mBitmapWidth = -1;
        private int mBitmapHeight = -1;

        /**
         * When drawableToBitmap returns null the constructor stops early, leaving no shader and
         * sizes of −1; draw then has empty bounds and paints nothing. getScaledWidth converts
         * between densities: a 100 px bitmap at 160 dpi on a 480 dpi display reports 300.
         */
        public ImageRoundDrawable(Drawable drawable, Resources res, ImageView.ScaleType scaleType, int radius) {
            mScaleType = scaleType;
            mRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            mBitmap = drawableToBitmap(drawable);

            if (mBitmap == null) {
                return;
            }
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapWidth = mBitmap.getScaledWidth(res.getDisplayMetrics());
            mBitmapHeight = mBitmap.getScaledHeight(res.getDisplayMetrics());
            mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
            mBitmapPaint.setShader(mBitmapShader);
        }

        /**
         * Same as the constructor above, except both top corners get topRadius and both bottom
         * corners get bottomRadius.
         */
        public ImageRoundDrawable(Drawable drawable, Resources res, ImageView.ScaleType scaleType, int topRadius, int bottomRadius) {
            mScaleType = scaleType;
            mRadii = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
            mBitmap = drawableToBitmap(drawable);

            if (mBitmap == null) {
                return;
            }
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapWidth = mBitmap.getScaledWidth(res.getDisplayMetrics());
            mBitmapHeight = mBitmap.getScaledHeight(res.getDisplayMetrics());
            mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
            mBitmapPaint.setShader(mBitmapShader);
        }


        /**
         * FIT_XY is the only case that sets a local matrix, stretching the bitmap to the clip
         * bounds. The other two cases change only the rounded area. Any other scale type leaves
         * mBounds empty, so nothing is drawn.
         */
        private void configureBounds(Canvas canvas) {
            if (mBitmapShader == null) {
                return;
            }

            mBoundsConfigured = true;
            // The area comes from the canvas clip rather than getBounds(), so it follows whatever
            // clip the first draw call has.
            Rect clipBounds = canvas.getClipBounds();


            if (ImageView.ScaleType.FIT_XY == mScaleType) {
                Matrix matrix = new Matrix();
                // Use bitmap rect and clip bound to ensure mapped width and height is the
                // same as clip bounds.
                matrix.setRectToRect(mBitmapRect, new RectF(clipBounds),
                        Matrix.ScaleToFit.FILL);
                mBitmapShader.setLocalMatrix(matrix);
                mBounds.set(clipBounds);
            } else if (ImageView.ScaleType.FIT_CENTER == mScaleType) {
                // Set the bounds to the bitmap image size.
                mBounds.set(mBitmapRect);
            } else if (ImageView.ScaleType.CENTER_CROP == mScaleType) {
                // Bounds are set to the clip bounds.
                mBounds.set(clipBounds);
            }
        }

        /**
         * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new
         * ARGB_8888 bitmap at its intrinsic size, at least 2 × 2, so a drawable reporting −1 still
         * gets a bitmap. An IllegalArgumentException from createBitmap yields null.
         */
        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            try {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 2),
                        Math.max(drawable.getIntrinsicHeight(), 2), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * The change goes to the paint, and invalidateSelf asks the host to redraw.
         */
        @Override
        public void setAlpha(int alpha) {
            mBitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mBitmapPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        /**
         * Opaque only when a bitmap exists, it has no alpha channel and the paint alpha is 255.
         */
        @Override
        public int getOpacity() {
            return (mBitmap == null || mBitmap.hasAlpha()
                    || mBitmapPaint.getAlpha() < 255) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
        }

        /**
         * The path is rebuilt on every draw from mBounds and mRadii. Example: bounds 0,0,200,100
         * with radius 16 fill a 200 × 100 rect with 16 px corners. save and restore keep the
         * caller's canvas state unchanged.
         */
        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            if (!mBoundsConfigured) {
                configureBounds(canvas);
            }
            mPath.reset();
            mPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mBitmapPaint);
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return mBitmapWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mBitmapHeight;
        }
    }
}
