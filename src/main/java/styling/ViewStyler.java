package styling;

import android.view.View;

import unnamed.ImageStyler;

/**
 * Helpers of the code-built screens: round pressable backgrounds for icon views, widths shared out
 * of the screen width, and small string helpers. The background and width methods work as in
 * ImageStyler.
 */
public final class ViewStyler {

    private ViewStyler() {
    }

    /**
     * Round background in fillColor that ripples in hoverColor; sizePx is the view's size
     * (designSize scaled to the screen) and the corners are half of it.
     */
    public static void apply(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyHoverBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setHoverBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundSelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setSelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setRippleBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applySelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRippleBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void styleIcon(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setSelectableItem(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setRoundBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyStyle(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundedStyle(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundStyle(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyCornerStyle(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        ImageStyler.setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    /** The width of one of parts views side by side: totalWidth less the scaled gaps, shared out. */
    public static int partWidth(int gapsDesign, int totalWidth, int parts) {
        return ImageStyler.splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int splitWidth(int gapsDesign, int totalWidth, int parts) {
        return ImageStyler.splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int scaleWidth(int gapsDesign, int totalWidth, int parts) {
        return ImageStyler.splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int widthFraction(int gapsDesign, int totalWidth, int parts) {
        return ImageStyler.splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int scaledWidth(int gapsDesign, int totalWidth, int parts) {
        return ImageStyler.splitWidth(gapsDesign, totalWidth, parts);
    }

    /** One margin of a row: the spare width (already less the views) shared out over gaps. */
    public static int calculateMargin(int itemDesign, int spareWidth, int gaps) {
        return ImageStyler.computeMargin(itemDesign, spareWidth, gaps);
    }

    public static String concat(Object first, String separator, Object second) {
        return ImageStyler.concat(first, separator, second);
    }

    /** Start of the preference key of a medal; the caller appends the target language. */
    public static StringBuilder buildMedalKey(String medalName) {
        return new StringBuilder(medalName);
    }
}
