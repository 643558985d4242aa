package unnamed;

import android.view.View;

import java.util.List;

import brarera.learn.english.ui.common.Theme;

/**
 * Small helpers of the code-built screens: round pressable backgrounds for icon views, widths
 * shared out of the screen width, and a few list and string helpers.
 */
public final class ImageStyler {

    private ImageStyler() {
    }

    /**
     * Gives the view a round background in fillColor that ripples in hoverColor when pressed.
     * sizePx is the view's size (designSize scaled to the screen); the corners are half of it, so
     * a square view gets a circle.
     */
    public static void setSelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        int radius = sizePx / 2;
        view.setBackground(Theme.createRoundSelectorDrawable(hoverColor, fillColor, radius, radius));
        view.setClickable(true);
    }

    public static void applyBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyClickBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyHoverBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRippleBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundSelector(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyRoundSelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void applyStyle(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setHoverBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setRippleBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setRoundBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void setRoundSelectorBackground(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void style(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void styleCircleImage(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    public static void styleImage(int designSize, int hoverColor, int fillColor, int sizePx, View view) {
        setSelectorBackground(designSize, hoverColor, fillColor, sizePx, view);
    }

    /**
     * The width of one of parts views side by side: totalWidth less the scaled gaps (gapsDesign),
     * shared out equally.
     */
    public static int splitWidth(int gapsDesign, int totalWidth, int parts) {
        return (totalWidth - Theme.depricatedAf(gapsDesign)) / parts;
    }

    public static int computeWidth(int gapsDesign, int totalWidth, int parts) {
        return splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int percentOf(int gapsDesign, int totalWidth, int parts) {
        return splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int percentWidth(int gapsDesign, int totalWidth, int parts) {
        return splitWidth(gapsDesign, totalWidth, parts);
    }

    public static int scaleDimen(int gapsDesign, int totalWidth, int parts) {
        return splitWidth(gapsDesign, totalWidth, parts);
    }

    /**
     * One margin of a row: spareWidth (already reduced by the views, the largest of which is
     * itemDesign wide) shared out over gaps.
     */
    public static int computeMargin(int itemDesign, int spareWidth, int gaps) {
        return spareWidth / gaps;
    }

    /** The item fromEnd places from the end: 1 is the last one. */
    public static <T> T getFromEnd(List<T> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static <T> T getItem(List<T> list, int fromEnd) {
        return getFromEnd(list, fromEnd);
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String concat(Object first, String separator, Object second) {
        return first + separator + second;
    }
}
