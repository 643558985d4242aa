/*
 * Resolves each named palette entry to a packed ARGB int for the active theme by handing a light
 * and a dark value to one private selector that reads Theme.isLight at call time. Most public
 * getters follow that single pattern and take their pair from LightColors and DarkColors. custom
 * instead parses a pair of strings from the caller, and ripple returns one fixed value in both
 * themes. Nothing is cached, so the same getter can return different ints before and after the
 * theme flag changes, while an int already handed out keeps the old theme's color.
 */
package brarera.learn.english.main.designSystem.colors;

import android.graphics.Color;

import brarera.learn.english.ui.common.Theme;

/**
 * Holds only static members; the private constructor stops instances, since there is no per-object
 * state to keep.
 */
public final class AppColors {
    private AppColors() {}

    /**
     * In every getter of this shape, both the LightColors and the DarkColors accessor are
     * evaluated before color() chooses, because Java evaluates arguments eagerly, and the unused
     * value is discarded. Names with an opacity suffix come from their own LightColors and
     * DarkColors entries rather than from blending the base color here.
     */
    public static int ai() {return color(LightColors.AI(), DarkColors.AI());}
    public static int ai10Opacity() {return color(LightColors.AI_10_OPACITY(), DarkColors.AI_10_OPACITY());}
    public static int ai15Opacity() {return color(LightColors.AI_15_OPACITY(), DarkColors.AI_15_OPACITY());}
    public static int ai2() {return color(LightColors.AI_2(), DarkColors.AI_2());}
    public static int ai20Opacity() {return color(LightColors.AI_20_OPACITY(), DarkColors.AI_20_OPACITY());}
    public static int aiHeader() {return color(LightColors.AI_HEADER(), DarkColors.AI_HEADER());}

    /**
     * Central theme switch for the palette: each getter that passes a light/dark pair goes through
     * here, so a change to how the theme is chosen belongs in isLight rather than in the getters.
     */
    private static int color(
            int light,
            int dark
    ) {

        // Reads the flag on each call rather than storing it. For example, if Theme.isLight is
        // true, colorBlue() returns LightColors.COLOR_BLUE(), and once the flag becomes false the
        // very next call returns DarkColors.COLOR_BLUE().
        if (isLight())
            return light;
        else
            return dark;
    }
    /**
     * The named-hue getters below add no logic of their own. To add a color, add matching
     * accessors to both LightColors and DarkColors and a one-line getter here; a getter naming an
     * accessor that is not in both classes will not compile.
     */
    public static int colorBlue() {return color(LightColors.COLOR_BLUE(), DarkColors.COLOR_BLUE());}
    public static int colorBlue10Opacity() {return color(LightColors.COLOR_BLUE_10_OPACITY(), DarkColors.COLOR_BLUE_10_OPACITY());}
    public static int colorBlue2() {return color(LightColors.COLOR_BLUE_2(), DarkColors.COLOR_BLUE_2());}
    public static int colorBlueLight() {return color(LightColors.COLOR_BLUE_LIGHT(), DarkColors.COLOR_BLUE_LIGHT());}
    public static int colorBlueLight2() {return color(LightColors.COLOR_BLUE_LIGHT_2(), DarkColors.COLOR_BLUE_LIGHT_2());}
    public static int colorBronze() {return color(LightColors.COLOR_BRONZE(), DarkColors.COLOR_BRONZE());}
    public static int colorBronze10Opacity() {return color(LightColors.COLOR_BRONZE_10_OPACITY(), DarkColors.COLOR_BRONZE_10_OPACITY());}
    public static int colorBronze10Opacity2() {return color(LightColors.COLOR_BRONZE_10_OPACITY_2(), DarkColors.COLOR_BRONZE_10_OPACITY_2());}
    public static int colorGold() {return color(LightColors.COLOR_GOLD(), DarkColors.COLOR_GOLD());}
    public static int colorGold10Opacity() {return color(LightColors.COLOR_GOLD_10_OPACITY(), DarkColors.COLOR_GOLD_10_OPACITY());}
    public static int colorGold10Opacity2() {return color(LightColors.COLOR_GOLD_10_OPACITY_2(), DarkColors.COLOR_GOLD_10_OPACITY_2());}
    public static int colorGoldDark() {return color(LightColors.COLOR_GOLD_DARK(), DarkColors.COLOR_GOLD_DARK());}
    public static int colorGreen() {return color(LightColors.COLOR_GREEN(), DarkColors.COLOR_GREEN());}
    public static int colorGreen10Opacity() {return color(LightColors.COLOR_GREEN_10_OPACITY(), DarkColors.COLOR_GREEN_10_OPACITY());}
    public static int colorGreen2() {return color(LightColors.COLOR_GREEN_2(), DarkColors.COLOR_GREEN_2());}
    public static int colorGreen3() {return color(LightColors.COLOR_GREEN_3(), DarkColors.COLOR_GREEN_3());}
    public static int colorGreenGrEnd() {return color(LightColors.COLOR_GREEN_GR_END(), DarkColors.COLOR_GREEN_GR_END());}
    public static int colorGreenGrStart() {return color(LightColors.COLOR_GREEN_GR_START(), DarkColors.COLOR_GREEN_GR_START());}
    /**
     * Uses the accessor name as LightColors and DarkColors spell it, with mixed case in its
     * suffix, so a rename must change this line and both of those classes.
     */
    public static int colorGreenGrStart20Opacity() {return color(LightColors.COLOR_GREEN_GR_START_20Opacity(), DarkColors.COLOR_GREEN_GR_START_20Opacity());}
    public static int colorGreenLight() {return color(LightColors.COLOR_GREEN_LIGHT(), DarkColors.COLOR_GREEN_LIGHT());}
    public static int colorOrange() {return color(LightColors.COLOR_ORANGE(), DarkColors.COLOR_ORANGE());}
    public static int colorOrange10Opacity() {return color(LightColors.COLOR_ORANGE_10_OPACITY(), DarkColors.COLOR_ORANGE_10_OPACITY());}
    public static int colorPurple() {return color(LightColors.COLOR_PURPLE(), DarkColors.COLOR_PURPLE());}
    public static int colorPurpleLight() {return color(LightColors.COLOR_PURPLE_LIGHT(), DarkColors.COLOR_PURPLE_LIGHT());}
    public static int colorRed() {return color(LightColors.COLOR_RED(), DarkColors.COLOR_RED());}
    public static int colorRedLight() {return color(LightColors.COLOR_RED_LIGHT(), DarkColors.COLOR_RED_LIGHT());}
    public static int colorSilver() {return color(LightColors.COLOR_SILVER(), DarkColors.COLOR_SILVER());}
    public static int colorSilver10Opacity() {return color(LightColors.COLOR_SILVER_10_OPACITY(), DarkColors.COLOR_SILVER_10_OPACITY());}
    public static int colorSilver10Opacity2() {return color(LightColors.COLOR_SILVER_10_OPACITY_2(), DarkColors.COLOR_SILVER_10_OPACITY_2());}
    public static int colorTurquoise() {return color(LightColors.COLOR_TURQUOISE(), DarkColors.COLOR_TURQUOISE());}
    public static int colorUnlimited() {return color(LightColors.COLOR_UNLIMITED(), DarkColors.COLOR_UNLIMITED());}
    public static int colorUnlimited10Opacity() {return color(LightColors.COLOR_UNLIMITED_10_OPACITY(), DarkColors.COLOR_UNLIMITED_10_OPACITY());}
    public static int colorUnlimited15Opacity() {return color(LightColors.COLOR_UNLIMITED_15_OPACITY(), DarkColors.COLOR_UNLIMITED_15_OPACITY());}
    public static int colorYellow() {return color(LightColors.COLOR_YELLOW(), DarkColors.COLOR_YELLOW());}
    public static int colorYellow10Opacity() {return color(LightColors.COLOR_YELLOW_10_OPACITY(), DarkColors.COLOR_YELLOW_10_OPACITY());}
    public static int colorYellow2() {return color(LightColors.COLOR_YELLOW_2(), DarkColors.COLOR_YELLOW_2());}
    public static int colorYellowGr2End() {return color(LightColors.COLOR_YELLOW_GR_2_END(), DarkColors.COLOR_YELLOW_GR_2_END());}
    public static int colorYellowGr2Start() {return color(LightColors.COLOR_YELLOW_GR_2_START(), DarkColors.COLOR_YELLOW_GR_2_START());}
    public static int colorYellowGrEnd() {return color(LightColors.COLOR_YELLOW_GR_END(), DarkColors.COLOR_YELLOW_GR_END());}
    public static int colorYellowGrStart() {return color(LightColors.COLOR_YELLOW_GR_START(), DarkColors.COLOR_YELLOW_GR_START());}
    public static int colorYellowLight() {return color(LightColors.COLOR_YELLOW_LIGHT(), DarkColors.COLOR_YELLOW_LIGHT());}

    /**
     * Theme-aware color from hex strings given at the call site, for values outside the palette.
     * It reads Theme.isLight directly instead of calling isLight, so a change made to isLight
     * would not reach this method.
     */
    public static int custom(
            String light,
            String dark
    ) {
        // Only the string for the active theme is parsed. Color.parseColor throws
        // IllegalArgumentException on an unknown format, so a bad dark string passes unnoticed
        // while the light theme is on and fails once the theme switches.
        if (Theme.isLight)
            return Color.parseColor(light);
        else
            return Color.parseColor(dark);
    }
    /**
     * Flag colors still go through the light/dark selector, so each theme can supply its own shade
     * for the same flag.
     */
    public static int flagGermanBlack() {return color(LightColors.FLAG_GERMAN_BLACK(), DarkColors.FLAG_GERMAN_BLACK());}
    public static int flagGermanRed() {return color(LightColors.FLAG_GERMAN_RED(), DarkColors.FLAG_GERMAN_RED());}
    public static int flagGermanYellow() {return color(LightColors.FLAG_GERMAN_YELLOW(), DarkColors.FLAG_GERMAN_YELLOW());}
    public static int flagTurkeyRed() {return color(LightColors.FLAG_TURKEY_RED(), DarkColors.FLAG_TURKEY_RED());}
    public static int flagTurkeyWhite() {return color(LightColors.FLAG_TURKEY_WHITE(), DarkColors.FLAG_TURKEY_WHITE());}
    public static int flagUkBlue() {return color(LightColors.FLAG_UK_BLUE(), DarkColors.FLAG_UK_BLUE());}
    public static int flagUkRed() {return color(LightColors.FLAG_UK_RED(), DarkColors.FLAG_UK_RED());}
    public static int flagUkWhite() {return color(LightColors.FLAG_UK_WHITE(), DarkColors.FLAG_UK_WHITE());}

    /**
     * Single point where the palette's pair-based getters read the theme flag; custom and ripple
     * do not pass through it.
     */
    private static boolean isLight() {
        return Theme.isLight;
    }
    /**
     * Numbered getters such as leitnerGreen1 to leitnerGreen3 are separate palette entries. The
     * number is part of the name, not an index, so there is no array to extend.
     */
    public static int leitnerGreen1() {return color(LightColors.LEITNER_GREEN_1(), DarkColors.LEITNER_GREEN_1());}
    public static int leitnerGreen2() {return color(LightColors.LEITNER_GREEN_2(), DarkColors.LEITNER_GREEN_2());}
    public static int leitnerGreen3() {return color(LightColors.LEITNER_GREEN_3(), DarkColors.LEITNER_GREEN_3());}
    public static int leitnerYellow1() {return color(LightColors.LEITNER_YELLOW_1(), DarkColors.LEITNER_YELLOW_1());}
    public static int leitnerYellow2() {return color(LightColors.LEITNER_YELLOW_2(), DarkColors.LEITNER_YELLOW_2());}
    public static int leitnerYellow3() {return color(LightColors.LEITNER_YELLOW_3(), DarkColors.LEITNER_YELLOW_3());}
    /**
     * Bypasses color(), so both themes get the same value. The string is parsed again on every
     * call, so callers in tight loops can keep the returned int.
     */
    public static int ripple() {return Color.parseColor("#4D000000");}
    public static int surfaceBackground() {return color(LightColors.SURFACE_BACKGROUND(), DarkColors.SURFACE_BACKGROUND());}
    public static int surfaceDialog() {return color(LightColors.SURFACE_DIALOG(), DarkColors.SURFACE_DIALOG());}
    public static int surfaceDivider() {return color(LightColors.SURFACE_DIVIDER(), DarkColors.SURFACE_DIVIDER());}
    public static int surfaceGray() {return color(LightColors.SURFACE_GRAY(), DarkColors.SURFACE_GRAY());}
    public static int surfaceGray2() {return color(LightColors.SURFACE_GRAY_2(), DarkColors.SURFACE_GRAY_2());}
    public static int surfaceGray3() {return color(LightColors.SURFACE_GRAY_3(), DarkColors.SURFACE_GRAY_3());}
    public static int surfaceInverseBackground() {return color(LightColors.SURFACE_INVERSE_BACKGROUND(), DarkColors.SURFACE_INVERSE_BACKGROUND());}
    /**
     * Background.createGradientBackground calls this when it builds a gradient, so that drawable
     * keeps the theme value it read until it is rebuilt.
     */
    public static int surfaceOnBackground() {return color(LightColors.SURFACE_ON_BACKGROUND(), DarkColors.SURFACE_ON_BACKGROUND());}
    public static int surfaceOnBackground2() {return color(LightColors.SURFACE_ON_BACKGROUND_2(), DarkColors.SURFACE_ON_BACKGROUND_2());}
    public static int surfaceOnPrimary() {return color(LightColors.SURFACE_ON_PRIMARY(), DarkColors.SURFACE_ON_PRIMARY());}
    public static int surfacePrimary() {return color(LightColors.SURFACE_PRIMARY(), DarkColors.SURFACE_PRIMARY());}
    public static int surfacePrimary10Opacity() {return color(LightColors.SURFACE_PRIMARY_10_OPACITY(), DarkColors.SURFACE_PRIMARY_10_OPACITY());}
    public static int surfacePrimary20Opacity() {return color(LightColors.SURFACE_PRIMARY_20_OPACITY(), DarkColors.SURFACE_PRIMARY_20_OPACITY());}
    public static int surfacePrimary5Opacity() {return color(LightColors.SURFACE_PRIMARY_5_OPACITY(), DarkColors.SURFACE_PRIMARY_5_OPACITY());}
    public static int surfacePrimaryDark() {return color(LightColors.SURFACE_PRIMARY_DARK(), DarkColors.SURFACE_PRIMARY_DARK());}
    public static int surfacePrimaryDark2() {return color(LightColors.SURFACE_PRIMARY_DARK_2(), DarkColors.SURFACE_PRIMARY_DARK_2());}
    public static int surfaceSecondary() {return color(LightColors.SURFACE_SECONDARY(), DarkColors.SURFACE_SECONDARY());}
    public static int surfaceSecondary10Opacity() {return color(LightColors.SURFACE_SECONDARY_10_OPACITY(), DarkColors.SURFACE_SECONDARY_10_OPACITY());}
    public static int surfaceTurquoiseDivider() {return color(LightColors.SURFACE_TURQUOISE_DIVIDER(), DarkColors.SURFACE_TURQUOISE_DIVIDER());}
    public static int surfaceTurquoiseDivider2() {return color(LightColors.SURFACE_TURQUOISE_DIVIDER_2(), DarkColors.SURFACE_TURQUOISE_DIVIDER_2());}
    public static int surfaceWhiteToGray() {return color(LightColors.SURFACE_WHITE_TO_GRAY(), DarkColors.SURFACE_WHITE_TO_GRAY());}
    public static int surfaceYellow() {return color(LightColors.SURFACE_YELLOW(), DarkColors.SURFACE_YELLOW());}
    public static int surfaceYellowBackground() {return color(LightColors.SURFACE_YELLOW_BACKGROUND(), DarkColors.SURFACE_YELLOW_BACKGROUND());}
    /**
     * Text getters follow the same pattern; the Inverse variants are distinct entries resolved by
     * the same flag, not computed from their non-inverse partners.
     */
    public static int textBlack() {return color(LightColors.TEXT_BLACK(), DarkColors.TEXT_BLACK());}
    public static int textDeactive() {return color(LightColors.TEXT_DEACTIVE(), DarkColors.TEXT_DEACTIVE());}
    public static int textError() {return color(LightColors.TEXT_ERROR(), DarkColors.TEXT_ERROR());}
    public static int textGray() {return color(LightColors.TEXT_GRAY(), DarkColors.TEXT_GRAY());}
    public static int textInverseDeactive() {return color(LightColors.TEXT_INVERSE_DEACTIVE(), DarkColors.TEXT_INVERSE_DEACTIVE());}
    public static int textInverseSoft() {return color(LightColors.TEXT_INVERSE_SOFT(), DarkColors.TEXT_INVERSE_SOFT());}
    public static int textInverseStrong() {return color(LightColors.TEXT_INVERSE_STRONG(), DarkColors.TEXT_INVERSE_STRONG());}
    public static int textNormal() {return color(LightColors.TEXT_NORMAL(), DarkColors.TEXT_NORMAL());}
    public static int textSoft() {return color(LightColors.TEXT_SOFT(), DarkColors.TEXT_SOFT());}
    public static int textStrong() {return color(LightColors.TEXT_STRONG(), DarkColors.TEXT_STRONG());}
    public static int textWhite() {return color(LightColors.TEXT_WHITE(), DarkColors.TEXT_WHITE());}
    /**
     * Members, private ones included, are ordered alphabetically by name, which is why color,
     * custom and isLight sit among the getters; the order has no effect on behaviour.
     */
    public static int textWhite15Opacity() {return color(LightColors.TEXT_WHITE_15_OPACITY(), DarkColors.TEXT_WHITE_15_OPACITY());}


}
