/*
 * Builds GradientDrawable, RippleDrawable and LayerDrawable backgrounds in code from solid colors,
 * strokes, linear gradients and corner radii. The solid builder makes a plain shape, and the other
 * builders add to it: border variants add a stroke, round variants set corner radii through
 * createRadiiArray, and gradient variants start from createGradientBackground, which checks its
 * input with validateGradient first. Each call returns a new drawable, and any theme color read
 * inside it is fixed at that moment.
 */
package brarera.learn.english.main.designSystem.background;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import brarera.learn.english.AppLoader;
import brarera.learn.english.main.designSystem.colors.AppColors;

import unnamed.Log2;

/**
 * Static-only utility; the private constructor stops instances.
 */
public final class Background {
    private Background() {}

    public static GradientDrawable createBackground(
            int color
    ) {

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        return gd;
    }

    public static GradientDrawable createBorderBackground(
            int color,
            int strokeColor,
            int strokeWidth
    ) {

        GradientDrawable gd = createBackground(color);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    public static GradientDrawable createGradientBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation
    ) {

        validateGradient(colors, positions);

        GradientDrawable gradient = new GradientDrawable(orientation, colors);

        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Sets a solid theme fill first, and setColors below runs after it, so the gradient colors
        // are the last fill applied. The theme is read here, so a later theme switch does not
        // change a drawable already built.
        gradient.setColor(AppColors.surfaceOnBackground());

        // Gradient positions are only supported from API 29
        if (AppLoader.mySDK >= android.os.Build.VERSION_CODES.Q) {
            // Positions pair one-to-one with colors, e.g. two colors with {0f, 0.3f} place the
            // second color 30% of the way along the orientation; null positions spread the colors
            // evenly.
            gradient.setColors(colors, positions);   // positions support
        } else {
            // Older versions spread the colors evenly, so any positions passed are dropped even
            // though they were validated.
            gradient.setColors(colors);              // ignore positions
        }

        return gradient;
    }

    /**
     * Expands four corner radii into the eight-value x/y array that setCornerRadii expects, in the
     * order top-left, top-right, bottom-right, bottom-left. The parameter order puts bottomLeft
     * before bottomRight, so the last two pairs are swapped here: topLeft 8, topRight 8,
     * bottomLeft 2, bottomRight 4 gives {8,8,8,8,4,4,2,2}. Equal x and y values make each corner
     * circular.
     */
    private static float[] createRadiiArray(
            int topLeft,
            int topRight,
            int bottomLeft,
            int bottomRight
    ) {

        return new float[]{
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        };
    }

    /**
     * The content layer uses backgroundColor, and the third argument is the ripple mask. It is an
     * opaque black shape with the same radius, so the ripple stays inside the rounded corners
     * instead of spreading over the square bounds.
     */
    public static RippleDrawable createRippleBackground(
            int rippleColor,
            int backgroundColor,
            int radius
    ) {

        return new RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                createRoundBackground(backgroundColor, radius),
                createRoundBackground(Color.BLACK , radius)
        );
    }
    public static GradientDrawable createRoundBackground(
            int color,
            int radius
    ) {

        GradientDrawable gd = createBackground(color);
        gd.setCornerRadii(createRadiiArray(
                radius, radius, radius, radius
        ));
        return gd;
    }
    public static GradientDrawable createRoundBorderBackground(
            int color,
            int strokeColor,
            int strokeWidth,
            int radius
    ) {

        GradientDrawable gd =
                createBorderBackground(color, strokeColor, strokeWidth);

        gd.setCornerRadii(createRadiiArray(
                radius, radius, radius, radius
        ));

        return gd;
    }

    /**
     * LayerDrawable draws its array in order, so the solid rounded layer sits under the rounded
     * gradient and shows wherever the gradient is transparent. Both layers receive the same four
     * radii so their corners line up.
     */
    public static LayerDrawable createRoundGradientBackground(
            int color,
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int topLeft, int topRight, int bottomLeft, int bottomRight
    ) {

        GradientDrawable background = createRoundBackground(color, topLeft, topRight, bottomLeft, bottomRight);

        // Resolves to the seven-argument overload that returns a GradientDrawable, not to this
        // method, because this method takes an extra leading color.
        GradientDrawable gradient = createRoundGradientBackground(colors, positions, orientation, topLeft, topRight, bottomLeft, bottomRight);

        return new LayerDrawable(new Drawable[]{background, gradient});
    }
    public static GradientDrawable createRoundGradientBorderBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int strokeColor,
            int strokeWidth,
            int radius
    ) {

        GradientDrawable gd =
                createGradientBackground(colors, positions, orientation);

        gd.setStroke(strokeWidth, strokeColor);

        gd.setCornerRadii(createRadiiArray(
                radius, radius, radius, radius
        ));

        return gd;
    }

    /**
     * Checks the gradient input and stops at the first problem it finds, reporting it through
     * Log2.fail. It reports fewer than two colors, a positions array of a different length, a
     * value outside 0..1, or a decrease. A null positions array passes once the color count is
     * fine.
     */
    private static void validateGradient(int[] colors, float[] positions) {

        // colors must not be null, since its length is read before anything else.
        if (colors.length < 2) {
            Log2.fail("Gradient requires at least 2 colors.");
            return;
        }

        if (positions == null) return;

        if (positions.length != colors.length) {
            Log2.fail("positions length must be equal to colors length.");
            return;
        }

        // Starts below the allowed range so the first position never fails the order check. The
        // test is strict, so equal neighbours pass: {0f, 0.5f, 0.5f, 1f} is accepted, while {0f,
        // 0.7f, 0.3f} fails at 0.3f.
        float last = -1f;

        for (float p : positions) {

            if (p < 0f || p > 1f) {
                Log2.fail("Each position must be between 0f and 1f.");
                return;
            }

            if (p < last) {
                Log2.fail("positions must be sorted ascending.");
                return;
            }

            last = p;
        }
    }
    /**
     * Two-radius variant: both top corners get topRadius and both bottom corners get bottomRadius,
     * passed to createRadiiArray in its parameter order.
     */
    public static GradientDrawable createRoundBackground(
            int color,
            int topRadius,
            int bottomRadius
    ) {

        GradientDrawable gd = createBackground(color);
        gd.setCornerRadii(createRadiiArray(
                topRadius, topRadius,
                bottomRadius, bottomRadius
        ));
        return gd;
    }
    public static GradientDrawable createRoundBorderBackground(
            int color,
            int strokeColor,
            int strokeWidth,
            int topRadius,
            int bottomRadius
    ) {

        GradientDrawable gd =
                createBorderBackground(color, strokeColor, strokeWidth);

        gd.setCornerRadii(createRadiiArray(
                topRadius, topRadius,
                bottomRadius, bottomRadius
        ));

        return gd;
    }
    public static GradientDrawable createRoundBackground(
            int color,
            int topLeft,
            int topRight,
            int bottomLeft,
            int bottomRight
    ) {

        GradientDrawable gd = createBackground(color);
        gd.setCornerRadii(createRadiiArray(topLeft, topRight, bottomLeft, bottomRight));
        return gd;
    }
    /**
     * The four-corner variants pass the radii straight through, so the bottomLeft/bottomRight swap
     * inside createRadiiArray is what places them on the right corners.
     */
    public static GradientDrawable createRoundBorderBackground(
            int color,
            int strokeColor,
            int strokeWidth,
            int topLeft,
            int topRight,
            int bottomLeft,
            int bottomRight
    ) {

        GradientDrawable gd =
                createBorderBackground(color, strokeColor, strokeWidth);

        gd.setCornerRadii(createRadiiArray(
                topLeft, topRight,
                bottomLeft, bottomRight
        ));

        return gd;
    }
    public static GradientDrawable createRoundGradientBorderBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int strokeColor,
            int strokeWidth,
            int topRadius,
            int bottomRadius
    ) {

        GradientDrawable gd =
                createGradientBackground(colors, positions, orientation);

        gd.setStroke(strokeWidth, strokeColor);

        gd.setCornerRadii(createRadiiArray(
                topRadius, topRadius,
                bottomRadius, bottomRadius
        ));

        return gd;
    }
    public static GradientDrawable createRoundGradientBorderBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int strokeColor,
            int strokeWidth,
            int topLeft,
            int topRight,
            int bottomLeft,
            int bottomRight
    ) {

        GradientDrawable gd =
                createGradientBackground(colors, positions, orientation);

        gd.setStroke(strokeWidth, strokeColor);

        gd.setCornerRadii(createRadiiArray(
                topLeft, topRight,
                bottomLeft, bottomRight
        ));

        return gd;
    }
    public static GradientDrawable createRoundGradientBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int topLeft,
            int topRight,
            int bottomLeft,
            int bottomRight
    ) {

        GradientDrawable gd = createGradientBackground(colors, positions, orientation);

        gd.setCornerRadii(createRadiiArray(topLeft, topRight, bottomLeft, bottomRight));

        return gd;
    }
    public static GradientDrawable createRoundGradientBackground(
            int[] colors,
            float[] positions,
            GradientDrawable.Orientation orientation,
            int radius
    ) {

        GradientDrawable gd = createGradientBackground(colors, positions, orientation);

        gd.setCornerRadii(createRadiiArray(radius, radius, radius, radius));

        return gd;
    }
}
