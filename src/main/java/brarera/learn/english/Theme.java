/*
 * Static helpers for drawing and window styling: factories for rounded, bordered, gradient and
 * ripple drawables, and screen-size bookkeeping in AppLoader that convertToResponsivePx relies on.
 * They also show and hide the soft keyboard and color the status and navigation bars.
 * setUpStatusBar skips work that repeats the last applied values, kept in static fields. The
 * keyboard helpers combine a shared flag with the input method manager's own state.
 * ImageRoundDrawable paints a bitmap through a shader inside a rounded path and fits it by scale
 * type on its first draw.
 */
package brarera.learn.english;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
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
import android.util.StateSet;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class Theme {
    /**
     * Makes the first setUpStatusBar call apply icon flags whatever darkStatus is, because
     * isStatusIconLight starts out false.
     */
    private static boolean firstRequestForStatus = true;
    /**
     * Only showKeyboard and hideKeyboard here change it, and both weigh it together with
     * isAcceptingText.
     */
    public static boolean isShowingKeyboard;
    /**
     * Holds the darkStatus value of the last applied setUpStatusBar call; true means the
     * light-status-bar flag was cleared.
     */
    private static boolean isStatusIconLight;
    /**
     * Last color passed to setStatusBarColor. Because it starts at Colors.whiteLow, a first
     * request for that color makes no window call.
     */
    private static int statusBarColor = Colors.whiteLow;

    /**
     * Colors.noColor as fullColor leaves the fill unset, so only the stroke is drawn, Dimen.s5
     * wide; radius rounds all four corners.
     */
    public static Drawable createBorderRoundDrawable(@ColorInt int borderColor, @ColorInt int fullColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (fullColor != Colors.noColor) gradientDrawable.setColor(fullColor);
        gradientDrawable.setStroke(Dimen.s5, borderColor);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Like the overload above, but the stroke is dashed with dashes dashWidth long separated by
     * dashGap.
     */
    public static Drawable createBorderRoundDrawable(@ColorInt int borderColor, @ColorInt int fullColor, int radius, int dashWidth, int dashGap) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (fullColor != Colors.noColor) gradientDrawable.setColor(fullColor);
        gradientDrawable.setStroke(Dimen.s5, borderColor, dashWidth, dashGap);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Horizontal gradient from first on the left to last on the right; size is used only as the
     * corner radius.
     */
    public static Drawable createGradient(int first, int last, int size) {
        int[] color = new int[]{first, last};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(size);
        return gradientDrawable;
    }

    /**
     * The eight radii are x/y pairs per corner in the order top-left, top-right, bottom-right,
     * bottom-left, so r rounds both top corners and bottom rounds both bottom ones. With both zero
     * no RoundRectShape is set and the default shape stays; Colors.noColor leaves the paint color
     * unchanged.
     */
    public static Drawable createRoundDrawable(int r, int bottom, @ColorInt int color) {
        ShapeDrawable drawable = new ShapeDrawable();
        if (bottom != 0 || r != 0)
            drawable.setShape(new RoundRectShape(new float[]{r, r, r, r, bottom, bottom, bottom, bottom}, null, null));
        if (color != Colors.noColor) drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Unlike the two-radius overload, a RoundRectShape is always set, even when every radius is
     * zero.
     */
    public static Drawable createRoundDrawable(int topLeft, int topRight, int bottomLeft, int bottomRight, @ColorInt int color) {
        ShapeDrawable drawable = new ShapeDrawable();
        // radii order: top-left, top-right, bottom-right, bottom-left
        drawable.setShape(new RoundRectShape(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft}, null, null));
        if (color != Colors.noColor) drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * A StateListDrawable uses the first entry whose states match. The first entry requires focus
     * to be absent and the second requires it, so exactly one applies. The two share fill and
     * radius and differ only in border color.
     */
    public static StateListDrawable createRoundFocusableDrawable(@ColorInt int fullColor, @ColorInt int borderColorSelector, @ColorInt int borderColor, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, createBorderRoundDrawable(borderColor, fullColor, radius));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createBorderRoundDrawable(borderColorSelector, fullColor, radius));
        return stateListDrawable;
    }

    /**
     * Returns the plain rounded drawable when color is Colors.noColor; that is null if fill is
     * noColor and both radii are zero. Otherwise a ripple of color is drawn over it, held to the
     * same radii by a mask; -1 as an int is opaque white, and the mask is read only for its
     * opacity. WILD_CARD gives the ripple one color in every state.
     */
    public static Drawable createRoundSelectorDrawable(@ColorInt int color, @ColorInt int fill, int top, int bottom) {
        Drawable defaultDrawable = null;
        if (fill != Colors.noColor || bottom != 0 || top != 0)
            defaultDrawable = createRoundDrawable(top, bottom, fill);
        if (color == Colors.noColor) return defaultDrawable;
        Drawable maskDrawable = createRoundDrawable(top, bottom, -1);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{StateSet.WILD_CARD}, new int[]{color});
        return new RippleDrawable(colorStateList, defaultDrawable, maskDrawable);
    }

    /**
     * The arguments go in order to createRoundDrawable(topLeft, topRight, bottomLeft, bottomRight,
     * color), so pl, pr, pt and pb become those four corners. Content exists only when fill is
     * given; if color is also noColor the result is null.
     */
    public static Drawable createRoundSelectorDrawable(@ColorInt int color, @ColorInt int fill, int pl, int pr, int pt, int pb) {
        Drawable defaultDrawable = null;
        if (fill != Colors.noColor)
            defaultDrawable = createRoundDrawable(pl, pr, pt, pb, fill);
        if (color == Colors.noColor) return defaultDrawable;
        Drawable maskDrawable = createRoundDrawable(pl, pr, pt, pb, -1);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{StateSet.WILD_CARD}, new int[]{color});
        return new RippleDrawable(colorStateList, defaultDrawable, maskDrawable);
    }

    /**
     * The content is a GradientDrawable with a Dimen.s5 stroke of borderFull, built even when fill
     * is noColor. The ripple mask takes radius for its top corners and borderSize for its bottom
     * ones.
     */
    public static Drawable createRoundSelectorDrawable(@ColorInt int color, int fill, int borderFull, int radius, int borderSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (fill != Colors.noColor) gradientDrawable.setColor(fill);
        gradientDrawable.setStroke(Dimen.s5, borderFull);
        gradientDrawable.setCornerRadius(radius);
        if (color == Colors.noColor) return gradientDrawable;
        Drawable maskDrawable = createRoundDrawable(radius, borderSize, -1);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{StateSet.WILD_CARD}, new int[]{color});
        return new RippleDrawable(colorStateList, gradientDrawable, maskDrawable);
    }

    /**
     * size is a fraction of AppLoader.widthScreen, so the result depends on getScreenPX having
     * run: 0.1f with a widthScreen of 1080 gives 108, and any fraction of a pixel is truncated.
     */
    public static int convertToResponsivePx(float size) {
        return (int) (size * AppLoader.widthScreen);
    }

    /**
     * Stores the raw width and height and a design width. When height divided by width is under
     * 1.5, the design width is height / 1.8 instead of the width. For 1600 wide by 1200 high the
     * ratio is 0.75, giving 666. For 1080 by 2340 the ratio is about 2.17, so 1080 is kept.
     */
    public static void getScreenPX() {
        float widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        AppLoader.mainWidthScreen = (int) widthPixels;
        float heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        AppLoader.widthScreen = (int) (1.5f > heightPixels / widthPixels ? heightPixels / 1.8f : widthPixels);
        AppLoader.heightScreen = (int) heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when either the flag or the manager reports text entry; the decor
        // view's token names the window to hide it from.
        if (isShowingKeyboard || inputManager.isAcceptingText()) {
            isShowingKeyboard = false;
            View view = activity.getWindow().getDecorView();
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing for a null window or below API 23. The window background becomes two layers: an
     * uncolored one for the whole window, and a navigation layer, black in night mode and white in
     * day mode. The navigation layer is inset from the top by AppLoader.heightScreen, so it covers
     * only the area below that height. An undefined night mode leaves that layer uncolored.
     */
    public static void setThemNavigationBar(Context context, Window window) {
        if (window == null || Build.VERSION_CODES.M > AppLoader.mySDK) return;
        GradientDrawable status = new GradientDrawable();
        GradientDrawable navBar = new GradientDrawable();
        navBar.setShape(GradientDrawable.RECTANGLE);
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                navBar.setColor(Color.BLACK);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                navBar.setColor(Color.WHITE);
                break;
        }
        Drawable[] drawables = new Drawable[]{
                status, navBar
        };
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInsetTop(1, AppLoader.heightScreen);
        window.setBackgroundDrawable(layerDrawable);
    }

    public static void setUpStatusBar(Activity activity, @ColorInt int color, boolean darkStatus) {
        // Icon flags are applied only on the first call or when darkStatus changes. Setting the
        // light flag and clearing it both keep every other system UI flag.
        if (isStatusIconLight != darkStatus || firstRequestForStatus) {
            isStatusIconLight = darkStatus;
            firstRequestForStatus = false;
            View view = activity.getWindow().getDecorView();
            // true clears the light-status-bar flag, which gives light icons; false sets it, which
            // gives dark icons.
            if (darkStatus)
                view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Applied only when the color differs from the last one set, is not Colors.noColor and the
        // device runs API 21 or later. The cache is static and shared by all activities, so a new
        // activity asking for the last color gets no setStatusBarColor call.
        if (Theme.statusBarColor != color && color != Colors.noColor && Build.VERSION_CODES.LOLLIPOP <= AppLoader.mySDK) {
            statusBarColor = color;
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the input method forcibly when the flag says hidden or the manager is not taking
        // text; toggleSoftInput switches the keyboard's state rather than only showing it.
        if (!isShowingKeyboard || !inputManager.isAcceptingText()) {
            isShowingKeyboard = true;
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Draws a bitmap through a clamping BitmapShader inside a rounded path. The source drawable is
     * converted once in the constructor. When conversion gives null, the paint has no shader and
     * the intrinsic size stays -1, which Drawable treats as having no intrinsic size.
     */
    public static class ImageRoundDrawable extends Drawable {
        private final Bitmap mBitmap;
        private final ImageView.ScaleType mScaleType;
        /**
         * An x and a y radius for each corner, going clockwise from top-left.
         */
        private final float[] mRadii;
        private final RectF mBounds = new RectF();
        private final RectF mBitmapRect = new RectF();
        private final Path mPath = new Path();
        private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private BitmapShader mBitmapShader;
        /**
         * Bounds come from the canvas clip on the first draw only; later changes in size are not
         * picked up.
         */
        private boolean mBoundsConfigured = false;
        private int mBitmapWidth = -1;
        private int mBitmapHeight = -1;

        public ImageRoundDrawable(Drawable bitmap, Resources res,
                                  ImageView.ScaleType scaleType,
                                  int radius) {
            mScaleType = scaleType;
            mRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

            mBitmap = drawableToBitmap(bitmap);
            if (mBitmap == null) return;
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            // Scaled to the display density; this size is also the source rect that FIT_XY maps
            // from.
            mBitmapWidth = mBitmap.getScaledWidth(res.getDisplayMetrics());
            mBitmapHeight = mBitmap.getScaledHeight(res.getDisplayMetrics());
            mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
            mBitmapPaint.setShader(mBitmapShader);
        }

        public ImageRoundDrawable(Drawable bitmap, Resources res,
                                  ImageView.ScaleType scaleType,
                                  int topDrawable, int bottomDrawable) {
            mScaleType = scaleType;
            // topDrawable rounds the two top corners and bottomDrawable the two bottom ones.
            mRadii = new float[]{topDrawable, topDrawable, topDrawable, topDrawable, bottomDrawable, bottomDrawable, bottomDrawable, bottomDrawable};
            mBitmap = drawableToBitmap(bitmap);
            if (mBitmap == null) return;
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            mBitmapWidth = mBitmap.getScaledWidth(res.getDisplayMetrics());
            mBitmapHeight = mBitmap.getScaledHeight(res.getDisplayMetrics());
            mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
            mBitmapPaint.setShader(mBitmapShader);
        }

        /**
         * FIT_XY stretches the shader over the clip bounds. FIT_CENTER keeps the bitmap at its own
         * size at the origin. CENTER_CROP fills the clip bounds with the shader untransformed, so
         * the bitmap is drawn unscaled from the top-left and the clamp mode repeats its edge
         * pixels past it. Any other scale type leaves mBounds empty, so nothing is painted.
         */
        private void configureBounds(Canvas canvas) {
            Rect clipBounds = canvas.getClipBounds();
            if (ImageView.ScaleType.FIT_XY == mScaleType) {
                Matrix matrix = new Matrix();
                matrix.setRectToRect(mBitmapRect, new RectF(clipBounds), Matrix.ScaleToFit.FILL);
                if (mBitmapShader != null) mBitmapShader.setLocalMatrix(matrix);
                mBounds.set(clipBounds);
            } else if (ImageView.ScaleType.FIT_CENTER == mScaleType) {
                mBounds.set(mBitmapRect);
            } else if (ImageView.ScaleType.CENTER_CROP == mScaleType) {
                mBounds.set(clipBounds);
            }
        }

        /**
         * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new
         * ARGB_8888 bitmap of its intrinsic size, at least 2 by 2, so one reporting -1 gets a 2 by
         * 2 bitmap; its bounds are changed as a side effect. An IllegalArgumentException from
         * createBitmap gives null.
         */
        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            try {
                Bitmap bitmap;

                bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 2),
                        Math.max(drawable.getIntrinsicHeight(), 2), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            if (!mBoundsConfigured) {
                configureBounds(canvas);
                mBoundsConfigured = true;
            }
            mPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mBitmapPaint);
            canvas.restore();
        }

        @Override
        public int getIntrinsicHeight() {
            return mBitmapHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            return mBitmapWidth;
        }

        @Override
        public int getOpacity() {
            // Opaque only when a bitmap exists, it has no alpha channel and the paint is fully
            // opaque; any other case, including no bitmap, reports translucent.
            return mBitmap != null && !mBitmap.hasAlpha() && mBitmapPaint.getAlpha() >= 0xFF ?
                    PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            mBitmapPaint.setAlpha(alpha);
            // Redraws with the new alpha, which getOpacity also reads.
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mBitmapPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }
    }
}
