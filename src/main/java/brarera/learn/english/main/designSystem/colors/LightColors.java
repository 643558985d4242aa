/*
 * Supplies the light palette as static methods, each turning a fixed hex literal into a packed
 * ARGB int through Color.parseColor on every call, with no caching. Many method names also appear
 * in DarkColors in this package with different literals, so the same name yields a
 * palette-specific value. The class is final and package-private with a private constructor, so it
 * is used only through its static methods from this package. Six-digit literals are fully opaque,
 * and eight-digit ones put alpha in the top byte.
 */
package brarera.learn.english.main.designSystem.colors;

import android.graphics.Color;

final class LightColors {
    /**
     * Private and empty, so the class cannot be instantiated.
     */
    private LightColors() {

    }
    public static int COLOR_GREEN() {
        // "#RRGGBB" is parsed with alpha 0xFF, so this returns 0xFF4CAF50. A malformed literal
        // would throw IllegalArgumentException only when its method runs.
        return Color.parseColor("#4CAF50");
    }

    public static int COLOR_GREEN_10_OPACITY() {
        // Despite the name, the six-digit literal is opaque; the lightened tint is baked into RGB
        // rather than produced by alpha.
        return Color.parseColor("#EBF4EB");
    }

    public static int COLOR_RED() {
        return Color.parseColor("#FF6161");
    }

    public static int COLOR_YELLOW() {
        return Color.parseColor("#FFDB94");
    }

    public static int COLOR_YELLOW_10_OPACITY() {
        return Color.parseColor("#FFEBC4");
    }

    public static int COLOR_BLUE() {
        return Color.parseColor("#2196F3");
    }
    public static int COLOR_BLUE_10_OPACITY() {
        return Color.parseColor("#E6F2FB");
    }

    public static int COLOR_BRONZE() {
        return  Color.parseColor("#DE7338");
    }

    public static int COLOR_BRONZE_10_OPACITY() {
        // COLOR_BRONZE_10_OPACITY_2 further down returns this same literal in this palette.
        return  Color.parseColor("#FFF3DB");
    }

    public static int COLOR_ORANGE() {
        return Color.parseColor("#F08048");
    }

    public static int COLOR_ORANGE_10_OPACITY() {
        return Color.parseColor("#FBF0EA");
    }

    public static int COLOR_PURPLE() {
        return Color.parseColor("#9F5EFC");
    }

    public static int COLOR_SILVER() {return Color.parseColor("#9A9A9A");}

    public static int COLOR_SILVER_10_OPACITY() {return Color.parseColor("#F1F1F1");}

    /**
     * This is the same literal as COLOR_SILVER_10_OPACITY above, so both names yield one int.
     */
    public static int COLOR_SILVER_10_OPACITY_2() {return Color.parseColor("#F1F1F1");}

    public static int COLOR_BRONZE_10_OPACITY_2() {return Color.parseColor("#FFF3DB");}

    public static int COLOR_GOLD() {return Color.parseColor("#E19800");}

    public static int COLOR_GOLD_DARK() {return Color.parseColor("#CFAA62");}

    public static int COLOR_GOLD_10_OPACITY() {return Color.parseColor("#FFEFD2");}

    /**
     * This is the same literal as COLOR_GOLD_10_OPACITY above.
     */
    public static int COLOR_GOLD_10_OPACITY_2() {return Color.parseColor("#FFEFD2");}

    public static int COLOR_TURQUOISE() {
        return Color.parseColor("#2DC7CA");
    }

    public static int AI() {
        return Color.parseColor("#7238C7");
    }

    public static int AI_10_OPACITY() {
        return Color.parseColor("#F3EEFA");
    }

    public static int AI_15_OPACITY() {
        return Color.parseColor("#F1EBF9");
    }
    public static int AI_20_OPACITY() {
        return Color.parseColor("#E4DAF2");
    }

    public static int AI_HEADER() {
        return Color.parseColor("#4F238F");
    }

    public static int TEXT_WHITE_15_OPACITY() {
        // Alpha 0x26 is 38 of 255, about 15 percent, over full white.
        return Color.parseColor("#26FFFFFF");
    }
    public static int AI_2() {
        return Color.parseColor("#020C13");
    }

    public static int SURFACE_PRIMARY() {
        return Color.parseColor("#25B476");
    }
    public static int SURFACE_PRIMARY_DARK() {
        return Color.parseColor("#098952");
    }
    public static int SURFACE_PRIMARY_DARK_2() {
        return Color.parseColor("#187A50");
    }

    public static int SURFACE_PRIMARY_20_OPACITY() {
        return Color.parseColor("#D7F1E6");
    }

    public static int SURFACE_PRIMARY_5_OPACITY() {
        // SURFACE_PRIMARY_10_OPACITY and COLOR_GREEN_LIGHT also return "#F3FBF7", so these three
        // names currently give the same int.
        return Color.parseColor("#F3FBF7");
    }
    public static int SURFACE_PRIMARY_10_OPACITY() {
        return Color.parseColor("#F3FBF7");
    }

    public static int SURFACE_YELLOW_BACKGROUND() {
        return Color.parseColor("#FAF3E8");
    }

    public static int SURFACE_GRAY() {
        return Color.parseColor("#EBEBEB");
    }

    public static int SURFACE_GRAY_2() {
        return Color.parseColor("#E7E7E7");
    }
    public static int SURFACE_YELLOW() {
        return Color.parseColor("#FFCC68");
    }

    public static int SURFACE_ON_BACKGROUND() {
        // This is the same opaque white returned by SURFACE_ON_PRIMARY and TEXT_WHITE. Each is
        // parsed separately, so editing one leaves the others unchanged.
        return Color.parseColor("#FFFFFF");
    }

    public static int SURFACE_ON_BACKGROUND_2() {
        return Color.parseColor("#F8F8F8");
    }

    public static int SURFACE_ON_PRIMARY() {
        return Color.parseColor("#FFFFFF");
    }
    public static int SURFACE_INVERSE_BACKGROUND() {
        // This literal equals the dark palette's SURFACE_INVERSE_BACKGROUND, so this surface looks
        // the same in both palettes.
        return Color.parseColor("#202020");
    }

    public static int SURFACE_SECONDARY() {
        return Color.parseColor("#F39302");
    }

    public static int SURFACE_SECONDARY_10_OPACITY() {
        return Color.parseColor("#FFF6E5");
    }

    public static int SURFACE_BACKGROUND() {
        return Color.parseColor("#F8F8F8");
    }

    public static int SURFACE_DIVIDER() {
        return Color.parseColor("#EEEEEE");
    }

    public static int SURFACE_WHITE_TO_GRAY() {
        return Color.parseColor("#FFFFFF");
    }
    public static int SURFACE_DIALOG() {
        // Alpha 0x80 is 128 of 255, about 50 percent, over black.
        return Color.parseColor("#80000000");
    }


    public static int TEXT_BLACK() {
        return Color.parseColor("#383838");
    }

    public static int TEXT_WHITE() {
        return Color.parseColor("#FFFFFF");
    }

    public static int TEXT_GRAY() {
        return Color.parseColor("#B1B1B1");
    }

    public static int TEXT_ERROR() {
        return Color.parseColor("#E53935");
    }

    public static int TEXT_NORMAL() {
        return Color.parseColor("#6B6B6B");
    }

    public static int TEXT_SOFT() {
        return Color.parseColor("#818181");
    }

    public static int TEXT_STRONG() {
        // TEXT_BLACK, TEXT_STRONG and TEXT_INVERSE_DEACTIVE all return "#383838" in this palette.
        return Color.parseColor("#383838");
    }

    public static int TEXT_DEACTIVE() {
        return Color.parseColor("#B1B1B1");
    }

    // case inversed text
    public static int TEXT_INVERSE_SOFT() {
        return Color.parseColor("#818181");
    }

    public static int TEXT_INVERSE_STRONG() {
        return Color.parseColor("#F7F7F7");
    }

    public static int TEXT_INVERSE_DEACTIVE() {
        return Color.parseColor("#383838");
    }
    // Flags
    public static int FLAG_TURKEY_WHITE() {
        return Color.parseColor("#FFFFFF");
    }

    public static int FLAG_TURKEY_RED() {
        return Color.parseColor("#E52A18");
    }

    public static int FLAG_GERMAN_BLACK() {
        return Color.parseColor("#221C10");
    }

    public static int FLAG_GERMAN_RED() {
        return Color.parseColor("#E6392E");
    }

    public static int FLAG_GERMAN_YELLOW() {
        return Color.parseColor("#FFD300");
    }

    public static int FLAG_UK_WHITE() {
        return Color.parseColor("#FFFFFF");
    }

    public static int FLAG_UK_BLUE() {
        return Color.parseColor("#24356B");
    }

    public static int FLAG_UK_RED() {
        return Color.parseColor("#E52A18");
    }

    public static int COLOR_UNLIMITED_15_OPACITY() {
        return Color.parseColor("#E4F3F3");
    }

    public static int COLOR_UNLIMITED_10_OPACITY() {
        // This is the same literal as COLOR_UNLIMITED_15_OPACITY above.
        return Color.parseColor("#E4F3F3");
    }
    public static int COLOR_UNLIMITED() {
        return Color.parseColor("#3DD4D7");
    }

    // leitner colors

    public static int LEITNER_GREEN_1() {return Color.parseColor("#40" + "0CAC67");}
    /**
     * Joining the strings gives "#330CAC67", with alpha 0x33, 51 of 255, about 20 percent.
     * LEITNER_GREEN_1 above uses 0x40, 64 of 255, about 25 percent, so opacity falls from level to
     * level.
     */
    public static int LEITNER_GREEN_2() {return Color.parseColor("#33" + "0CAC67");}
    /**
     * Alpha 0x1A is 26 of 255, about 10 percent, the faintest green level here.
     */
    public static int LEITNER_GREEN_3() {return Color.parseColor("#1A" + "0CAC67");}

    /**
     * Alpha 0x4D is 77 of 255, about 30 percent. The next two levels use 0x40, about 25 percent,
     * and 0x26, about 15 percent, over the same RGB.
     */
    public static int LEITNER_YELLOW_1() {return Color.parseColor("#4D" + "FFCC68");}
    public static int LEITNER_YELLOW_2() {return Color.parseColor("#40" + "FFCC68");}
    public static int LEITNER_YELLOW_3() {return Color.parseColor("#26" + "FFCC68");}




    public static int SURFACE_TURQUOISE_DIVIDER() {
        return Color.parseColor("#CAE3E3");
    }

    public static int SURFACE_TURQUOISE_DIVIDER_2() {
        // This literal equals COLOR_TURQUOISE's.
        return Color.parseColor("#2DC7CA");
    }

    public static int COLOR_YELLOW_GR_2_START() {
        return Color.parseColor("#FFCC68");
    }

    public static int COLOR_YELLOW_GR_2_END() {
        // This has the same RGB as COLOR_YELLOW_GR_2_START with alpha 0x00, so interpolating
        // between the two changes only opacity.
        return Color.parseColor("#00" + "FFCC68");
    }

    public static int COLOR_YELLOW_GR_START() {
        return Color.parseColor("#FFD88D");
    }

    public static int SURFACE_GRAY_3() {
        return Color.parseColor("#EBEBEB");
    }
    public static int COLOR_YELLOW_GR_END() {
        return Color.parseColor("#F4B84E");
    }

    public static int COLOR_GREEN_GR_START() {
        return Color.parseColor("#53CEA2");
    }
    public static int COLOR_GREEN_GR_START_20Opacity() {
        // The 0x33 prefix gives alpha 51 of 255, 20 percent, over COLOR_GREEN_GR_START's RGB.
        return Color.parseColor("#33"+ "53CEA2");
    }
    public static int COLOR_GREEN_GR_END() {
        // Alpha 0x00 makes this fully transparent. This string is identical to the dark palette's
        // COLOR_GREEN_GR_END.
        return Color.parseColor("#00" + "8FECCB");
    }

    public static int COLOR_YELLOW_LIGHT() {
        return Color.parseColor("#FFF7E7");
    }

    public static int COLOR_BLUE_LIGHT() {
        return Color.parseColor("#E4F7FF");
    }

    public static int COLOR_GREEN_LIGHT() {
        return Color.parseColor("#F3FBF7");
    }

    public static int COLOR_RED_LIGHT() {
        return Color.parseColor("#FFEFEF");
    }

    public static int COLOR_PURPLE_LIGHT() {
        return Color.parseColor("#F9F5FF");
    }

    public static int COLOR_BLUE_2() {
        return Color.parseColor("#24B1DC");
    }

    public static int COLOR_GREEN_2() {
        // This is the same literal as SURFACE_PRIMARY_20_OPACITY.
        return Color.parseColor("#D7F1E6");
    }

    public static int COLOR_YELLOW_2() {
        return Color.parseColor("#EEB646");
    }
    public static int COLOR_BLUE_LIGHT_2() {
        return Color.parseColor("#EEF8FC");
    }

    public static int COLOR_GREEN_3() {
        // This RGB is the one the LEITNER_GREEN levels above wrap with their alpha prefixes; here
        // it is fully opaque.
        return Color.parseColor("#0CAC67");
    }
}
