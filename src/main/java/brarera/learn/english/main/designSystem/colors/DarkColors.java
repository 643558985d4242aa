/*
 * Supplies the dark palette as static methods, each passing a fixed hex literal to
 * Color.parseColor and returning the packed ARGB int. The class is final and package-private, and
 * its constructor is private, so only code in this package can read the values and nothing can
 * instantiate it. Nothing is cached: every call parses its string again, so a caller that needs a
 * color repeatedly can keep the returned int. Six-digit literals come back fully opaque.
 * Eight-digit literals, including those built by joining a two-digit alpha prefix to six RGB
 * digits, carry their own alpha in the top byte.
 */
package brarera.learn.english.main.designSystem.colors;

import android.graphics.Color;

final class DarkColors {
    /**
     * Empty and private, so the class only groups static lookups and is never instantiated.
     */
    private DarkColors() {

    }
    /**
     * Color.parseColor reads "#RRGGBB" with alpha set to 0xFF, so this returns 0xFF65DC6A. A
     * malformed literal anywhere in this class would throw IllegalArgumentException when its
     * method is called, not when the class loads.
     */
    public static int COLOR_GREEN() {
        return Color.parseColor("#65DC6A");
    }

    public static int COLOR_RED() {
        return Color.parseColor("#FF6161");
    }

    public static int COLOR_YELLOW() {
        return Color.parseColor("#FECB67");
    }

    public static int COLOR_BLUE() {
        return Color.parseColor("#2CA2FF");
    }

    public static int COLOR_BRONZE() {
        return  Color.parseColor("#F58D54");
    }

    /**
     * Despite the name, the six-digit literal parses with alpha 0xFF. The tint is baked into the
     * RGB channels, so the color covers whatever lies beneath it instead of blending with it.
     */
    public static int COLOR_BRONZE_10_OPACITY() {
        return  Color.parseColor("#4C250F");
    }

    public static int COLOR_BRONZE_10_OPACITY_2() {
        // This literal is identical to the light palette's value for the same name, so this color
        // does not change between palettes.
        return  Color.parseColor("#FFF3DB");
    }

    public static int COLOR_ORANGE() {
        return Color.parseColor("#FD7835");
    }

    public static int COLOR_PURPLE() {
        return Color.parseColor("#9F5EFC");
    }

    public static int COLOR_SILVER() {return Color.parseColor("#A8A8A8");}

    public static int COLOR_SILVER_10_OPACITY() {return Color.parseColor("#3D3D3D");}

    public static int COLOR_SILVER_10_OPACITY_2() {return Color.parseColor("#F5F5F5");}

    public static int COLOR_GOLD() {return Color.parseColor("#E19800");}

    public static int COLOR_GOLD_DARK() {return Color.parseColor("#CFAA62");}

    public static int COLOR_GOLD_10_OPACITY() {return Color.parseColor("#604108");}

    public static int COLOR_GOLD_10_OPACITY_2() {return Color.parseColor("#FFEDCB");}

    public static int COLOR_TURQUOISE() {
        return Color.parseColor("#2DC7CA");
    }

    public static int AI() {
        return Color.parseColor("#5C2BA3");
    }

    public static int AI_10_OPACITY() {
        return Color.parseColor("#231F29");
    }

    public static int AI_15_OPACITY() {
        return Color.parseColor("#2B2732");
    }
    public static int AI_20_OPACITY() {
        return Color.parseColor("#31283F");
    }

    public static int AI_HEADER() {
        return Color.parseColor("#612CAE");
    }

    public static int TEXT_WHITE_15_OPACITY() {
        // The eight-digit form is read as AARRGGBB: alpha 0x26 is 38 of 255, about 15 percent,
        // over full white.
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
        // This is the same literal as SURFACE_PRIMARY_10_OPACITY below. Each method parses its own
        // string, so editing one leaves the other unchanged.
        return Color.parseColor("#182C23");
    }

    public static int SURFACE_PRIMARY_5_OPACITY() {
        return Color.parseColor("#212D28");
    }
    public static int SURFACE_PRIMARY_10_OPACITY() {
        return Color.parseColor("#182C23");
    }


    public static int SURFACE_YELLOW_BACKGROUND() {
        return Color.parseColor("#1C1C1C");
    }

    public static int SURFACE_GRAY() {
        return Color.parseColor("#2C2C2C");
    }

    public static int SURFACE_YELLOW() {
        return Color.parseColor("#FFCC68");
    }

    public static int SURFACE_BACKGROUND() {
        return Color.parseColor("#121212");
    }

    public static int SURFACE_ON_BACKGROUND() {
        return Color.parseColor("#202020");
    }

    public static int SURFACE_ON_BACKGROUND_2() {
        return Color.parseColor("#252525");
    }

    public static int SURFACE_ON_PRIMARY() {
        return Color.parseColor("#FFFFFF");
    }
    public static int SURFACE_INVERSE_BACKGROUND() {
        // SURFACE_ON_BACKGROUND and SURFACE_GRAY_2 return this same "#202020". Each is parsed
        // separately, so changing one does not change the others.
        return Color.parseColor("#202020");
    }

    public static int SURFACE_SECONDARY() {
        return Color.parseColor("#FEAF36");
    }

    public static int SURFACE_SECONDARY_10_OPACITY() {
        return Color.parseColor("#2F271A");
    }

    public static int SURFACE_DIVIDER() {
        return Color.parseColor("#303030");
    }

    public static int SURFACE_WHITE_TO_GRAY() {
        // This is the same literal as SURFACE_DIVIDER just above, so both names currently yield
        // 0xFF303030.
        return Color.parseColor("#303030");
    }
    public static int SURFACE_DIALOG() {
        // Alpha 0x80 is 128 of 255, about 50 percent, over black RGB.
        return Color.parseColor("#80000000");
    }

    public static int SURFACE_GRAY_2() {
        return Color.parseColor("#202020");
    }


    public static int TEXT_BLACK() {
        // TEXT_DEACTIVE returns this same literal in this palette.
        return Color.parseColor("#383838");
    }

    public static int TEXT_ERROR() {
        return Color.parseColor("#F55450");
    }

    public static int TEXT_WHITE() {
        return Color.parseColor("#FFFFFF");
    }

    public static int TEXT_GRAY() {
        return Color.parseColor("#B1B1B1");
    }

    public static int TEXT_NORMAL() {
        return Color.parseColor("#B0B0B0");
    }

    public static int TEXT_SOFT() {
        return Color.parseColor("#818181");
    }

    public static int TEXT_STRONG() {
        return Color.parseColor("#E2E2E2");
    }

    public static int TEXT_DEACTIVE() {
        return Color.parseColor("#383838");
    }



    // case inversed text
    public static int TEXT_INVERSE_SOFT() {
        return Color.parseColor("#818181");
    }

    public static int TEXT_INVERSE_STRONG() {
        return Color.parseColor("#F7F7F7");
    }

    public static int TEXT_INVERSE_DEACTIVE() {
        return Color.parseColor("#B1B1B1");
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
        return Color.parseColor("#162D2D");
    }
    public static int COLOR_UNLIMITED() {
        return Color.parseColor("#2BBDC0");
    }

    // leitner colors
    public static int LEITNER_GREEN_1() {return Color.parseColor("#26" + "0CAC67");}
    /**
     * Joining the strings gives "#260CAC67", which is read as AARRGGBB with alpha 0x26, 38 of 255,
     * about 15 percent. LEITNER_GREEN_1 above builds the identical string, so levels 1 and 2 yield
     * the same int.
     */
    public static int LEITNER_GREEN_2() {return Color.parseColor("#26" + "0CAC67");}
    /**
     * Alpha 0x0D is 13 of 255, about 5 percent, the lowest of the three levels.
     */
    public static int LEITNER_GREEN_3() {return Color.parseColor("#0D" + "0CAC67");}

    /**
     * These levels use the same alpha prefixes as the green levels (0x26, 0x26, 0x0D), over the
     * RGB that SURFACE_YELLOW also uses.
     */
    public static int LEITNER_YELLOW_1() {return Color.parseColor("#26" + "FFCC68");}
    public static int LEITNER_YELLOW_2() {return Color.parseColor("#26" + "FFCC68");}
    public static int LEITNER_YELLOW_3() {return Color.parseColor("#0D" + "FFCC68");}

    public static int SURFACE_TURQUOISE_DIVIDER() {
        return Color.parseColor("#355757");
    }

    public static int SURFACE_TURQUOISE_DIVIDER_2() {
        return Color.parseColor("#19787A");
    }

    public static int COLOR_YELLOW_GR_START() {
        return Color.parseColor("#40392D");
    }

    public static int COLOR_YELLOW_GR_END() {
        return Color.parseColor("#3D3424");
    }

    public static int COLOR_GREEN_GR_START() {
        return Color.parseColor("#21B877");
    }

    public static int COLOR_GREEN_GR_START_20Opacity() {
        // The 0x33 prefix is 51 of 255, 20 percent, applied to COLOR_GREEN_GR_START's RGB.
        return Color.parseColor("#33" + "21B877");
    }


    public static int COLOR_GREEN_GR_END() {
        // Alpha 0x00 makes this fully transparent whatever the RGB is. Its RGB differs from
        // COLOR_GREEN_GR_START, so interpolating between the two shifts both hue and opacity.
        return Color.parseColor("#00" + "8FECCB");
    }

    public static int COLOR_YELLOW_GR_2_START() {
        return Color.parseColor("#D99F37");
    }

    public static int COLOR_YELLOW_GR_2_END() {
        // This has the same RGB as COLOR_YELLOW_GR_2_START with alpha 0x00, so interpolating
        // between the two changes only opacity.
        return Color.parseColor("#00" + "D99F37");
    }

    public static int COLOR_YELLOW_LIGHT() {
        return Color.parseColor("#352F24");
    }

    public static int COLOR_BLUE_LIGHT() {
        return Color.parseColor("#203137");
    }

    public static int COLOR_GREEN_LIGHT() {
        return Color.parseColor("#1D352B");
    }

    public static int COLOR_ORANGE_10_OPACITY() {
        return Color.parseColor("#49352B");
    }

    public static int COLOR_RED_LIGHT() {
        return Color.parseColor("#392727");
    }

    public static int COLOR_PURPLE_LIGHT() {
        return Color.parseColor("#2F273A");
    }

    public static int COLOR_BLUE_10_OPACITY() {
        return Color.parseColor("#263744");
    }

    public static int COLOR_GREEN_10_OPACITY() {
        return Color.parseColor("#223A22");
    }

    public static int COLOR_YELLOW_10_OPACITY() {
        // This literal matches the light palette's value for this name and is much lighter than
        // the other dark *_10_OPACITY values.
        return Color.parseColor("#FFEBC4");
    }

    public static int SURFACE_GRAY_3() {
        // The light palette returns this same literal for SURFACE_GRAY_3.
        return Color.parseColor("#EBEBEB");
    }

    public static int COLOR_GREEN_3() {
        return Color.parseColor("#0CAC67");
    }

    public static int COLOR_BLUE_2() {
        return Color.parseColor("#24B1DC");
    }

    public static int COLOR_GREEN_2() {
        return Color.parseColor("#23342D");
    }

    public static int COLOR_YELLOW_2() {
        return Color.parseColor("#EEB646");
    }
    public static int COLOR_BLUE_LIGHT_2() {
        // This is the same literal as COLOR_BLUE_LIGHT above.
        return Color.parseColor("#203137");
    }
}
