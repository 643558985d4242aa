/*
 * Dark-theme palette held as ARGB int constants, each parsed from a hex string by Color.parseColor
 * when the class is first loaded. Six-digit strings are opaque, and eight-digit strings put alpha
 * first. Several names share one value, so changing one constant never changes its twin.
 */
package brarera.learn.english.main.designSystem.theme;

import android.graphics.Color;

public class DarkColors {
    /**
     * Holds only constants and is never instantiated.
     */
    private DarkColors(){}

    /**
     * Because these are method-call results, they are not compile-time constants and cannot be
     * used as switch case labels.
     */
    public static final int BACKGROUND = Color.parseColor("#121212"); // Main Background Of Application
    public static final int INVERSE_BACKGROUND = Color.parseColor("#202020"); // Dialog Background
    public static final int ON_BACKGROUND = Color.parseColor("#202020"); // Second Level Background (mostly used for stroke)
    public static final int ON_BACKGROUND_2 = Color.parseColor("#252525"); // Third Level Background
    public static final int PRIMARY = Color.parseColor("#25B476");
    public static final int ON_PRIMARY = Color.parseColor("#FFFFFF");
    public static final int PRIMARY_110 = Color.parseColor("#098952");
    /**
     * PRIMARY_20 and PRIMARY_10 currently hold the same value.
     */
    public static final int PRIMARY_20 = Color.parseColor("#182C23");
    public static final int PRIMARY_10 = Color.parseColor("#182C23");
    public static final int PRIMARY_5 = Color.parseColor("#212D28");
    public static final int SECONDARY = Color.parseColor("#FEAF36");
    public static final int SECONDARY_LIGHT = Color.parseColor("#2F271A"); // Warning Background - GoldV1
    public static final int DIVIDER = Color.parseColor("#303030");
    public static final int TURQOUISE_DIVIDER = Color.parseColor("#355757");
    public static final int TURQOUISE_DIVIDER_2 = Color.parseColor("#19787A");
    public static final int YELLOW_BACKGROUND= Color.parseColor("#1C1C1C");
    /**
     * Same value as DIVIDER.
     */
    public static final int WHITE_TO_GRAY= Color.parseColor("#303030");
    public static final int GRAY= Color.parseColor("#2C2C2C");
    public static final int GRAY_2= Color.parseColor("#202020");
    public static final int STRONG = Color.parseColor("#E2E2E2"); // Text 1
    public static final int NORMAL = Color.parseColor("#B0B0B0"); // Text 2
    public static final int SOFT = Color.parseColor("#818181"); // Text 3
    public static final int DEACTIVE = Color.parseColor("#383838"); // Alt Text 1
    public static final int INVERSE_STRONG = Color.parseColor("#F7F7F7"); // Alt Text 2
    /**
     * Same value as SOFT.
     */
    public static final int INVERSE_SOFT = Color.parseColor("#818181"); // Alt Text 3
    public static final int INVERSE_DEACTIVE = Color.parseColor("#B1B1B1");
    public static final int ERROR = Color.parseColor("#F55450");
    public static final int WHITE = Color.parseColor("#FFFFFF");
    /**
     * Holds the same value as DEACTIVE, so code using BLACK gets that dark gray.
     */
    public static final int BLACK = Color.parseColor("#383838");

    public static final int UNLIMITE = Color.parseColor("#2BBDC0");
    public static final int UNLIMITE_10_V1 = Color.parseColor("#162D2D");
    public static final int UNLIMITE_10_V2 = Color.parseColor("#E4F3F3");

    public static final int TURQOUISE = Color.parseColor("#2DC7CA");

    public static final int GOLD = Color.parseColor("#E19800");
    public static final int GOLD_10 = Color.parseColor("#604108");
    public static final int SILVER = Color.parseColor("#A8A8A8");
    public static final int SILVER_10 = Color.parseColor("#3D3D3D");
    public static final int BORONZE = Color.parseColor("#F58D54");
    public static final int BORONZE_10 = Color.parseColor("#4C250F");
    public static final int ORANGE = Color.parseColor("#FD7835");
    public static final int ORANGE_10 = Color.parseColor("#49352B");
    public static final int BLUE = Color.parseColor("#2CA2FF");
    public static final int BLUE_10 = Color.parseColor("#263744");
    public static final int GREEN = Color.parseColor("#65DC6A");
    public static final int GREEN_V2 = Color.parseColor("#23342D");

    public static final int GREEN_10 = Color.parseColor("#223A22");
    public static final int YELLOW = Color.parseColor("#FECB67");
    public static final int YELLOW_V2 = Color.parseColor("#EEB646");

    public static final int YELLOW_10 = Color.parseColor("#FFEBC4");

    public static final int YELLOW_GR_V1_1 = Color.parseColor("#40392D");
    public static final int YELLOW_GR_V1_2 = Color.parseColor("#3D3424");
    public static final int YELLOW_GR_V2_1 = Color.parseColor("#D99F37");
    /**
     * The leading 00 alpha makes this fully transparent while keeping the RGB of YELLOW_GR_V2_1,
     * so a gradient between the two fades out.
     */
    public static final int YELLOW_GR_V2_2 = Color.parseColor("#00D99F37");
    public static final int GREEN_GR_1 = Color.parseColor("#21B877");
    /**
     * Fully transparent form of GREEN_GR_1, built the same way as YELLOW_GR_V2_2.
     */
    public static final int GREEN_GR_2 = Color.parseColor("#0021B877");

    public static final int PURPLE = Color.parseColor("#9F5EFC");
    public static final int PURPLE_LIGHT = Color.parseColor("#2F273A");
}
