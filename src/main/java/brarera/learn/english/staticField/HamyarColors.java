/*
 * Central table of the app's colours as Android ARGB ints, plus a few hex strings, each parsed
 * once with Color.parseColor when the class is first initialised. Private light* and dark*
 * constants hold the two palettes. Public final fields hold colours shared by both themes. The
 * public non-final fields near the end pick one of each light/dark pair by reading Theme.isLight
 * during static initialisation, so Theme.isLight must be settled before any member of this class
 * is first touched, and later changes to it do not change these fields. Initialisers run top to
 * bottom, so each field may only depend on int fields declared above it.
 */
package brarera.learn.english.staticField;

import android.graphics.Color;

import brarera.learn.english.ui.common.Theme;

/**
 * Turns off all compiler and IDE warnings for the whole class body.
 */
@SuppressWarnings("all")
public class HamyarColors {

    /**
     * The ARGB value 0 has alpha 0 (0x00000000), so it draws nothing. It is a plain constant
     * rather than a parsed one, and it equals Android's Color.TRANSPARENT.
     */
    public static final int transparent = 0;

    //white
    private static final String lightWhite3Code = "#F5F5F5";
    /**
     * Aliases the light #F5F5F5 code, so the dark theme's near-white and the light theme's third
     * white share one hex value. Editing lightWhite3Code changes both palettes, including
     * darkWhite1 and every themed field built on it.
     */
    private static final String darkWhite1Code = lightWhite3Code;
    /**
     * Color.parseColor turns a #RRGGBB string into an int with alpha forced to FF, so #FFFFFF
     * becomes 0xFFFFFFFF. A malformed string throws IllegalArgumentException here, which fails
     * class initialisation with ExceptionInInitializerError for every caller of this class.
     */
    private static final int lightWhite1 = Color.parseColor("#FFFFFF");
    private static final int lightWhite2 = Color.parseColor("#F8F8F8");
    private static final int lightWhite3 = Color.parseColor(lightWhite3Code);
    private static final int lightWhite4 = Color.parseColor("#F7F7F7");

    //black
    private static final String lightBlack1Code = "#383838";
    private static final String lightBlack2Code = "#202020";
    private static final String lightBlack3Code = "#121212";
    private static final String darkBlack4Code = "#818181";
    /**
     * lightBlack1 to lightBlack3 are parsed from the Code strings above, so the int and String
     * forms of each colour cannot drift apart.
     */
    private static final int lightBlack1 = Color.parseColor(lightBlack1Code);
    private static final int lightBlack2 = Color.parseColor(lightBlack2Code);
    private static final int lightBlack3 = Color.parseColor(lightBlack3Code);
    private static final int lightBlack4 = Color.parseColor("#555555");
    private static final int lightBlack5 = Color.parseColor("#5A5A5A");
    private static final int lightBlack6 = Color.parseColor("#292D32");

    //gray
    private static final String lightGray1Code = "#818181";
    private static final String lightGray8Code = "#B1B1B1";
    private static final String darkGray2Code = "#DADADA";
    private static final String darkGray3Code = "#383838";
    private static final String darkSelectedBottomBarCode = "#EEEEEE";
    private static final int lightGray1 = Color.parseColor(lightGray1Code);
    private static final int lightGray2 = Color.parseColor("#D9D9D9");
    private static final int lightGray3 = Color.parseColor("#EEEEEE");
    private static final int lightGray4 = Color.parseColor("#DADADA");
    private static final int lightGray5 = Color.parseColor("#E1E4E3");
    private static final int lightGray6 = Color.parseColor("#706F6F");
    private static final int lightGray7 = Color.parseColor("#3E3E3E");
    private static final int lightGray8 = Color.parseColor("#B1B1B1");
    private static final int lightGray9 = Color.parseColor("#c3c3c3");
    /**
     * Public, unlike its neighbours, and read by selectLanguageBtn below; #F8F8F8 yields the same
     * int as lightWhite2.
     */
    public static final int lightGray10 = Color.parseColor("#F8F8F8");
    public static final int lightGray11 = Color.parseColor("#D9D9D9");

    //green
    public static final String green100Code = "#0CAC67";
    /**
     * green100Code and green110Code are public Strings that feed both the green100/green110 ints
     * further down and the congrats code, so one edit updates the int and the text forms together.
     */
    public static final String green110Code = "#0B9A5C";
    private static final String darkGreen90Code = "#25B476";
    private static final int lightGreen10 = Color.parseColor("#F3FBF7");
    private static final int lightGreen20 = Color.parseColor("#D7F1E6");
    private static final int lightGreen110 = Color.parseColor("#0B9A5C");
    private static final int lightGreen130 = Color.parseColor("#087646");

    //role
    private static final int lightBronzeBackground = Color.parseColor("#F9EBDE");
    private static final int lightSilverBackground = Color.parseColor("#EEEEEE");
    private static final int lightGoldBackground = Color.parseColor("#FFF0D2");

    //level
    private static final int lightNoVip = Color.parseColor(lightGray1Code);
    private static final int lightYellowHover = Color.parseColor("#EFBF61");

    /**
     * Level text comes in three states: last, current (my) and next. The current one reuses
     * lightBlack2Code, so it equals lightBlack2 (#202020).
     */
    private static final int lightLastLevelText = Color.parseColor("#B79249");
    private static final int lightMyLevelText = Color.parseColor(lightBlack2Code);
    private static final int lightNextLevelText = Color.parseColor("#979797");

    private static final int lightLastLevelCircle = Color.parseColor("#FFF0D4");
    /**
     * The current-level circle is #FFCC68 in both themes, the same value as the public yellow100.
     */
    private static final int lightMyLevelCircle = Color.parseColor("#FFCC68");
    private static final int lightNextLevelCircle = Color.parseColor(lightWhite3Code);

    //referral
    private static final int lightReferralBackground = Color.parseColor("#FFF3DB");
    private static final int lightSelectedDateBackground = Color.parseColor(lightWhite3Code);

    //crop
    private static final int lightCropImageBackground = Color.parseColor("#2E2E2E");

    //bottom bar
    private static final int lightUnselectedBottomBar = Color.parseColor("#6B6B6B");

    //exercise
    private static final String lightRed2Code = "#FF6161";
    private static final String darkPink40Code = "#FB6060";
    private static final int lightRed1 = Color.parseColor("#FFEFEF");
    private static final int lightYellow1 = Color.parseColor("#FFF6E5");
    private static final int lightHighlight = Color.parseColor("#E7F7F0");
    private static final int lightYellow10 = Color.parseColor("#FFFBF4");
    private static final int lightGreen1 = Color.parseColor("#F8FCFA");
    private static final int darkRed1 = Color.parseColor("#4F1E1E");
    private static final int darkRed2 = Color.parseColor("#312121");
    private static final int darkYellow1 = Color.parseColor("#5B4925");

    //dark color
    private static final int darkWhite1 = Color.parseColor(darkWhite1Code);

    private static final int darkBlack1 = Color.parseColor("#202020");
    private static final int darkBlack2 = Color.parseColor("#121212");
    private static final int darkBlack4 = Color.parseColor(darkBlack4Code);

    private static final int darkGray1 = Color.parseColor("#ABABAB");
    private static final int darkGray2 = Color.parseColor(darkGray2Code);
    private static final int darkGray3 = Color.parseColor(darkGray3Code);
    private static final int darkGray4 = Color.parseColor("#343434");
    private static final int darkGray5 = Color.parseColor("#464646");
    private static final int darkGray10 = Color.parseColor("#2E2E2E");
    /**
     * Public and reused by selectLangLine and selectLangBtnHover. It has the same value as
     * darkGray3 (#383838) but is parsed separately, so changing darkGray3Code leaves it untouched.
     */
    public static final int darkGray11 = Color.parseColor("#383838");


    private static final int darkGreen1 = Color.parseColor("#182C23");
    private static final int darkGreen2 = Color.parseColor("#2A3D34");
    private static final int darkGreen70 = Color.parseColor("#58C696");
    private static final int darkGreen80 = Color.parseColor("#3FBD87");
    private static final int darkGreen90 = Color.parseColor(darkGreen90Code);
    private static final int darkGreen170 = Color.parseColor("#032D1B");

    //role
    private static final int darkBronzeBackground = Color.parseColor("#473023");
    private static final int darkSilverBackground = Color.parseColor("#3A3A3A");
    private static final int darkGoldBackground = Color.parseColor("#493B21");

    //level
    private static final int darkNoVip = Color.parseColor("#A1A1A1");
    private static final int darkYellowHover = Color.parseColor("#FFD584");
    private static final int darkMedalBorder = Color.parseColor("#2E2E2E");

    private static final int darkLastLevelText = Color.parseColor("#C8A051");
    private static final int darkMyLevelText = Color.parseColor("#202020");
    private static final int darkNextLevelText = Color.parseColor("#979797");

    private static final int darkLastLevelCircle = Color.parseColor("#363024");
    private static final int darkMyLevelCircle = Color.parseColor("#FFCC68");
    private static final int darkNextLevelCircle = Color.parseColor(darkGray3Code);

    //referral
    private static final int darkReferralBackground = Color.parseColor("#363024");
    private static final int darkSelectedDateBackground = Color.parseColor("#121212");

    //crop
    private static final int darkCropImageBackground = Color.parseColor("#0B0B0B");

    //bottom bar
    private static final int darkSelectedBottomBar = Color.parseColor(darkSelectedBottomBarCode);

    //exercise
    private static final int darkHighlight = Color.parseColor("#182C23");

    //ui
    public static final int green90 = Color.parseColor("#25B476");
    /**
     * Parsed from the public code strings, so the int and its hex text stay in step. profileHeader
     * and editProfileHeader read this int, which is why it must be declared above them.
     */
    public static final int green100 = Color.parseColor(green100Code);
    public static final int green110 = Color.parseColor(green110Code);
    public static final int green120 = Color.parseColor("#098952");
    public static final int green130 = Color.parseColor("#087646");


    /**
     * Theme-independent public colours. They are read directly and look the same in the light and
     * dark themes.
     */
    public static final int yellow100 = Color.parseColor("#FFCC68");
    public static final int icon = Color.parseColor("#FFFFFF");
    public static final int btnLoginEnabledText = Color.parseColor("#FFFFFF");
    public static final int pink30 = Color.parseColor("#C34A4A");

    public static final int gray1 = Color.parseColor("#818181");
    public static final int gray2 = Color.parseColor("#2E2E2E");

    public static final int whiteProfileTitle = Color.parseColor("#F8F8F8");
    public static final int bronze = Color.parseColor("#E06D2E");
    public static final int silver = Color.parseColor("#A1A1A1");
    public static final int gold = Color.parseColor("#EAA523");

    public static final int BtnReceivePrizeText = Color.parseColor("#121212");
    public static final int blackToolbarBackground = Color.parseColor("#202020");
    public static final int coloredToolbarText = Color.parseColor("#F7F7F7");
    public static final int toolbarBackHover = Color.parseColor("#DADADA");
    public static final int btnReferralText = Color.parseColor("#3E3E3E");
    public static final int setGuidelinesColor = Color.parseColor("#E9E9E9");
    public static final int cropperBorderCornerColor = Color.parseColor("#FFFFFF");
    public static final int keyNumber = Color.parseColor("#F39302");
    public static final int keyNumberSeason = Color.parseColor("#FFCC68");
    /**
     * This uses the #AARRGGBB form. Alpha 0x1A is 26 of 255, about 10% opaque black, so whatever
     * lies beneath shows through.
     */
    public static final int closeBannerBackground = Color.parseColor("#1A000000");
    /**
     * Alpha 0x33 is 51 of 255, about 20% opaque white; campaignTimeBackground below uses the same
     * value.
     */
    public static final int closeBannerHover = Color.parseColor("#33FFFFFF");
    public static final int bookPlayerBackground = Color.parseColor("#383838");
    public static final int btnPlayPauseBackground = Color.parseColor("#2e2e2e");
    public static final int txtSpeed = Color.parseColor("#eeeeee");
    public static final int red2 = Color.parseColor("#FF6161");
    public static final int campaignTimeBackground = Color.parseColor("#33FFFFFF");

    /**
     * From here on, each field picks its palette from Theme.isLight at class initialisation. In
     * the dark theme, firstBackground, secondBackground and fourthBackground all resolve to
     * darkBlack2 (#121212), while in the light theme they differ (#FFFFFF, #F8F8F8, #F7F7F7).
     * These fields are not final, so they keep the value chosen then unless other code assigns
     * them again.
     */
    public static int firstBackground = Theme.isLight ? lightWhite1 : darkBlack2;
    public static int secondBackground = Theme.isLight ? lightWhite2 : darkBlack2;
    public static int fourthBackground = Theme.isLight ? lightWhite4 : darkBlack2;
    public static int splashWelcomeText = Theme.isLight ? lightGray1 : darkGray1;
    public static int skipAndSupportBtnText = Theme.isLight ? lightBlack1 : darkWhite1;
    public static int introDescription = Theme.isLight ? lightGray1 : darkGray2;
    public static int bottomSheetBackground = Theme.isLight ? lightWhite1 : darkBlack1;
    public static int bottomSheetDescription = Theme.isLight ? lightGray1 : darkGray2;
    public static int btnConnectionText = Theme.isLight ? lightGreen110 : darkGreen90;
    public static int btnConnectionBackground = Theme.isLight ? lightGreen10 : darkGreen1;
    public static int btnConnectionBackgroundHover = Theme.isLight ? lightGreen20 : darkGreen2;
    public static int btnLoginHover = Theme.isLight ? lightGreen130 : darkGreen80;
    public static int unselectedIndicator = Theme.isLight ? lightGray4 : darkGray3;
    public static int divider = Theme.isLight ? lightGray2 : darkGray3;
    public static int userInput = Theme.isLight ? lightBlack2 : darkWhite1;
    public static int hint = Theme.isLight ? lightGray9 : darkGray5;
    public static int edtDisabledBorder = Theme.isLight ? lightGray4 : darkGray4;
    public static int edtBackground = Theme.isLight ? lightGray3 : darkGray3;

    public static int loginGoogleText = Theme.isLight ? lightBlack1 : darkGray2;
    public static int loginGoogleBorder = Theme.isLight ? lightGray4 : darkGray3;

    public static int btnLoginDisabledBackground = Theme.isLight ? lightGray3 : darkGray3;
    public static int btnLoginDisabledText = Theme.isLight ? lightBlack1 : darkGray2;

    public static int btnTransparentHover = Theme.isLight ? lightGray4 : darkGray4;

    public static int bottomSheetTitle = Theme.isLight ? lightBlack2 : darkWhite1;

    public static int btnClose = Theme.isLight ? lightGray1 : darkGray2;
    public static int accountBtnText = Theme.isLight ? lightBlack4 : darkGray2;
    public static int accountBtnCloseBackground = Theme.isLight ? lightWhite3 : darkGray3;

    /**
     * In the light theme this is lightNoVip, which equals lightGray1 (#818181). In the dark theme
     * darkNoVip is #A1A1A1, the same hex as the public silver.
     */
    public static int noVip = Theme.isLight ? lightNoVip : darkNoVip;
    public static int bronzeBackground = Theme.isLight ? lightBronzeBackground : darkBronzeBackground;
    public static int silverBackground = Theme.isLight ? lightSilverBackground : darkSilverBackground;
    public static int goldBackground = Theme.isLight ? lightGoldBackground : darkGoldBackground;
    public static int noVipBackground = Theme.isLight ? lightWhite3 : darkGray5;
    /**
     * green100 and green130 are public ints declared above. If they were declared below, this
     * initialiser would read their default 0 and yield a transparent header, because parseColor
     * results are not compile-time constants.
     */
    public static int profileHeader = Theme.isLight ? green100 : green130;
    public static int cardTitle = Theme.isLight ? lightBlack3 : darkWhite1;
    public static int ringBackground = Theme.isLight ? lightGray5 : darkGray3;
    public static int yourMedalsText = Theme.isLight ? lightBlack1 : darkWhite1;
    public static int yourMedalsDescription = Theme.isLight ? lightGray6 : darkWhite1;
    public static int medalDesc = Theme.isLight ? lightWhite2 : darkGray3;
    public static int fff = Theme.isLight ? lightWhite2 : darkGray10;
    public static int medalBackground = Theme.isLight ? lightWhite2 : darkMedalBorder;
    public static int btnReceivePrizeDisabled = Theme.isLight ? lightWhite3 : darkGray3;
    public static int receivedPrizeDisabledText = Theme.isLight ? lightGray1 : darkGray2;
    public static int btnReceivePrizeHover = Theme.isLight ? lightYellowHover : darkYellowHover;
    public static int medalBorder = Theme.isLight ? lightWhite2 : darkMedalBorder;

    public static int referralCode = Theme.isLight ? lightGray7 : darkWhite1;
    public static int referralCodeBackground = Theme.isLight ? lightReferralBackground : darkReferralBackground;

    public static int editProfileHeader = Theme.isLight ? green100 : green130;
    public static int datePickerText = Theme.isLight ? lightGray1 : darkWhite1;
    public static int selectedDateBackground = Theme.isLight ? lightSelectedDateBackground : darkSelectedDateBackground;

    public static int cropImageBackground = Theme.isLight ? lightCropImageBackground : darkCropImageBackground;
    public static int cropImageText = Theme.isLight ? lightCropImageBackground : darkWhite1;

    public static int lastLevelText = Theme.isLight ? lightLastLevelText : darkLastLevelText;
    public static int myLevelText = Theme.isLight ? lightMyLevelText : darkMyLevelText;
    public static int nextLevelText = Theme.isLight ? lightNextLevelText : darkNextLevelText;

    public static int lastLevelCircle = Theme.isLight ? lightLastLevelCircle : darkLastLevelCircle;
    public static int myLevelCircle = Theme.isLight ? lightMyLevelCircle : darkMyLevelCircle;
    public static int nextLevelCircle = Theme.isLight ? lightNextLevelCircle : darkNextLevelCircle;

    /**
     * The light theme borrows lightCropImageBackground (#2E2E2E) instead of a bottom-bar constant;
     * the dark theme uses darkSelectedBottomBar, parsed from #EEEEEE.
     */
    public static int selectedBottomBar = Theme.isLight ? lightCropImageBackground : darkSelectedBottomBar;
    public static int unSelectedBottomBar = Theme.isLight ? lightUnselectedBottomBar : darkGray2;

    public static int homeLevel = Theme.isLight ? lightBlack1 : darkSelectedBottomBar;

    /**
     * flagBackgroundNoColored and otpBackground share lightSilverBackground (#EEEEEE) in the light
     * theme, but split in the dark theme into darkBlack4 (#818181) and darkGray3 (#383838).
     */
    public static int flagBackgroundNoColored = Theme.isLight ? lightSilverBackground : darkBlack4;
    public static int otpBackground = Theme.isLight ? lightSilverBackground : darkGray3;
    public static int flagBackgroundColored = Theme.isLight ? lightRed1 : darkRed1;
    public static int flagBackgroundPassed = Theme.isLight ? lightGreen20 : darkGreen170;

    public static int btnPayDialog = Theme.isLight ? lightYellow1 : darkYellow1;

    public static int btnTranslateDis = Theme.isLight ? lightBlack6 : darkGray2;
    public static int highlight = Theme.isLight ? lightHighlight : darkHighlight;
    public static int sampleBackground = Theme.isLight ? lightWhite3 : darkBlack2;
    public static int bookSettingSeekbar = Theme.isLight ? lightWhite4 : darkGray3;
    public static int receiptFailedBackground = Theme.isLight ? lightRed1 : darkRed2;
    public static int receiptSuccessBackground = Theme.isLight ? lightGreen20 : darkGreen1;

    /**
     * The dark branches reuse darkLastLevelCircle (#363024) and darkHighlight (#182C23), so
     * editing those level and exercise colours also changes these update backgrounds.
     */
    public static int yellowUpdateBackground = Theme.isLight ? lightYellow10 : darkLastLevelCircle;
    public static int greenUpdateBackground = Theme.isLight ? lightGreen1 : darkHighlight;

    /**
     * These themed fields hold hex Strings instead of ints, so callers receive text that they must
     * parse or embed themselves. Each one chooses between Code constants declared above.
     */
    public static String bottomSheetTitleCode = Theme.isLight ? lightBlack2Code : darkWhite1Code;
    public static String loginTitleCode = Theme.isLight ? lightBlack1Code : darkWhite1Code;
    public static String introTitleCode = Theme.isLight ? lightBlack3Code : darkWhite1Code;
    public static String accountCloseTextCode = Theme.isLight ? lightBlack1Code : lightGray1Code;
    public static String lessonName = Theme.isLight ? lightBlack1Code : darkSelectedBottomBarCode;
    public static String bottomSheetDescriptionCode = Theme.isLight ? lightGray1Code : darkGray2Code;
    public static String numberLearner = Theme.isLight ? lightBlack2Code : darkGray2Code;
    public static String finalTitleNoColored = Theme.isLight ? lightGray8Code : darkGray3Code;
    /**
     * The literal hex values here repeat lightRed2Code and darkPink40Code rather than referencing
     * them, so changing those constants does not affect this field.
     */
    public static String finalTitleColored = Theme.isLight ? "#FF6161" : "#FB6060";
    public static String finalTitlePassed = Theme.isLight ? green110Code : darkGreen90Code;
    /**
     * Unlike its neighbours, both branches stay green: the light theme uses #0CAC67 and the dark
     * theme the deeper #0B9A5C.
     */
    public static String congrats = Theme.isLight ? green100Code : green110Code;

    /**
     * Reads the public lightGray10 and darkGray10, both of which are initialised above.
     */
    public static int selectLanguageBtn = Theme.isLight ? lightGray10 : darkGray10;
    public static int selectLangLine = Theme.isLight ? lightGray11 : darkGray11;
    /**
     * The condition is negated, so the branches read in reverse: the light theme gives
     * toolbarBackHover (#DADADA) and the dark theme gives darkGray11 (#383838). toolbarBackHover
     * is theme-independent and declared earlier, so it is already parsed when this line runs.
     */
    public static int selectLangBtnHover = !Theme.isLight ? darkGray11 : toolbarBackHover;

}
