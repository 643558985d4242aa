/*
 * Supplies the app's UI colors as Android ARGB ints, plus a few roles as hex text, and picks a
 * light or a dark literal through Theme.isLight. A literal goes through parseColor(String) into
 * Color.parseColor and comes back as a packed int, while parseColor(int) turns an int back into
 * opaque "#RRGGBB" text. The static fields are filled once, when the class is first used. The
 * getters keep no state of their own, and most of them parse a literal again on every call. A few
 * getters return another getter's result, and the dark article backgrounds pass a base color
 * through getColorWithOpacity, which replaces the alpha byte.
 */
package brarera.learn.english.staticField;

import android.graphics.Color;

import brarera.learn.english.ui.common.Theme;

/**
 * Static palette of UI colors. Most getters read Theme.isLight on every call, so the result
 * matches the theme at the moment of the call, not when a view was built. A caller that keeps the
 * returned int must ask again after the theme changes to get the other shade. Getters without a
 * branch return the same color in both themes. Eight-digit codes put alpha first (#AARRGGBB), the
 * order Color.parseColor expects.
 */
@Deprecated
public class Colors {
    /**
     * These four fields are computed once, when the class is initialised, and never look at
     * Theme.isLight, so each keeps one shade in both themes. A malformed literal here fails class
     * initialisation with an ExceptionInInitializerError, not just one getter call.
     */
    public static final int yellowVocabBackground = parseColor("#FEF8E0");
    /**
     * This field holds the same orange code as article_PLURAL() and keyNumber(). All three are
     * separate copies, so editing one leaves the other two as they were.
     */
    public static final int yellowVocabText = parseColor("#F39302");
    public static final int redGrammarBackground = parseColor("#FDEEF1");
    /**
     * "#FF6161" also appears in dgRed1, red2(), completeStatusIconWrong() and lightRed2Code(), and
     * in the light branch of several getters. Every copy is independent, so changing this red
     * means editing each copy.
     */
    public static final int redGrammarText = parseColor("#FF6161");

    /**
     * "No colour" sentinel: callers pass it where no fill or tint is wanted and compare against it
     * before setting one. It is 0, the fully transparent colour, so a drawable filled with it
     * shows nothing either.
     */
    public static final int noColor = Color.TRANSPARENT;
    /**
     * A six-digit code gets alpha 0xFF, so black is opaque 0xFF000000 (-16777216 as an int). It
     * differs from noColor, which is 0, and the two ints never compare equal.
     */
    public static final int black = parseColor("#000000");
    /**
     * whiteLow and gray100 parse the same code and so hold the same int. lightWhite3() returns it
     * too, parsed again on each call.
     */
    public static final int whiteLow = parseColor("#F5F5F5");
    /**
     * Alpha 0x1A is 26 of 255, so this is about 10% white over whatever lies beneath. It is the
     * white counterpart of black10Op().
     */
    public static final int white10Op = parseColor("#1AFFFFFF");
    public static final int gray50 = parseColor("#FAFAFA");
    public static final int gray100 = parseColor("#F5F5F5");
    public static final int gray600 = parseColor("#757575");
    /**
     * Holds the same int as color424242 further down.
     */
    public static final int gray800 = parseColor("#424242");
    public static final int gray900 = parseColor("#212121");
    /**
     * Same value as grayDarkCheckBox and as gray(), which parses its own copy of the code.
     */
    public static final int lowGray = parseColor("#B1B1B1");
    public static final int red600 = parseColor("#E53935");
    public static final int dgRed1 = parseColor("#FF6161");
    /**
     * Equal to green80() and arrangeIconCorrect(). Those getters parse the code themselves rather
     * than read this field.
     */
    public static final int scdGreen = parseColor("#3FBD87");
    /**
     * drkBackground and dark both hold 0xFF202020. baseActivityBackground(),
     * blackToolbarBackground(), myLevelText() and txtChosenStudyPlan() return the same int.
     */
    public static final int drkBackground = parseColor("#202020");
    /**
     * Same code as light2 and lightestGray(), and as the lower-case literal in txtSpeed().
     */
    public static final int grayLightCheckBox = parseColor("#EEEEEE");
    public static final int grayDarkCheckBox = parseColor("#B1B1B1");
    /**
     * greenLightCheckBox, greenHeader and greenTest all hold the brand green that green100()
     * returns as an int and green100Code() returns as text.
     */
    public static final int greenLightCheckBox = parseColor("#0CAC67");
    /**
     * Same dark green as green130() and lightGreen130().
     */
    public static final int greenDarkCheckBox = parseColor("#087646");
    public static final int color373737 = parseColor("#373737");
    public static final int color424242 = parseColor("#424242");
    public static final int color717171 = parseColor("#717171");
    public static final int colorB6B6B6 = parseColor("#B6B6B6");
    public static final int dark = parseColor("#202020");
    public static final int gray300 = parseColor("#E0E0E0");
    public static final int gray400 = parseColor("#BDBDBD");
    public static final int greenHeader = parseColor("#0CAC67");
    public static final int greenTest = parseColor("#0CAC67");
    public static final int light2 = parseColor("#EEEEEE");
    public static final int red300 = parseColor("#E57373");
    /**
     * redAlpha keeps red600's red, green and blue and sets alpha to 0x1A.
     * getColorWithOpacity(red600, 0.1f) gives the same int: 255 * 0.1f is just above 25.5, which
     * rounds to 26, i.e. 0x1A, so the result is 0x1AE53935.
     */
    public static final int redAlpha = parseColor("#1AE53935");
    public static final int txtGray3 = parseColor("#818181");
    public static final int whiteGreen = parseColor("#E7F7F0");
    /**
     * Opaque white, 0xFFFFFFFF, which is -1 when read as a Java int.
     */
    public static final int whiteGuid = parseColor("#FFFFFF");
    public static final int yellow200 = parseColor("#FFF59D");
    public static final int yellow50 = parseColor("#FFFDE7");
    public static final int yellowDark = parseColor("#F9A825");

    /**
     * Replaces the color's alpha instead of scaling it. Any alpha already in the input is
     * discarded; only red, green and blue carry over. For example, opacity 0.2 gives round(51.0) =
     * 51 (0x33), 0.5 gives round(127.5) = 128 (0x80), and 1.5 is treated as 1 and gives 255.
     */
    public static int getColorWithOpacity(int color, float opacity) {
        // NaN passes through both Math.min and Math.max unchanged, and Math.round turns 255 * NaN
        // into 0, so a NaN opacity yields a fully transparent color.
        opacity = Math.max(0, Math.min(1, opacity)); // Ensure opacity is between 0 and 1
        // Math.round on a float returns an int and rounds halves up, so 127.5 becomes 128. Because
        // the clamp runs first, the alpha always lands between 0 and 255 and fits the single byte
        // argb needs.
        int alpha = Math.round(255 * opacity); // Convert opacity to alpha value
        // Color.red, green and blue each take one byte of the input, and Color.argb packs the new
        // alpha into the top byte. For example, 0xFF0CAC67 at opacity 0.2 becomes 0x330CAC67.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * String form of the method above. The code is parsed before any clamping, so a string
     * Color.parseColor cannot read throws IllegalArgumentException whatever the opacity. An alpha
     * byte in an eight-digit code is dropped as in the int form: "#80FF0000" at 0.2 gives
     * 0x33FF0000.
     */
    public static int getColorWithOpacity(String colorCode, float opacity) {
        int color = parseColor(colorCode); // Convert the color code to a color integer
        // These three steps repeat the int overload instead of calling it, so a change to the
        // clamping or rounding has to be made in both methods.
        opacity = Math.max(0, Math.min(1, opacity)); // Ensure opacity is between 0 and 1
        int alpha = Math.round(255 * opacity); // Convert opacity to alpha value
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Formats the color as a six-digit, upper-case "#RRGGBB" string. The mask strips the alpha
     * byte, so 0x80FF0000 becomes "#FF0000". Passing the result back into parseColor(String) gives
     * an opaque color, so a round trip through the two overloads always loses transparency. The
     * overloads convert in opposite directions: this one takes an int and returns a String.
     */
    public static String parseColor(int color) {
        // Mask the alpha value and format to a hexadecimal string
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Accepts "#RRGGBB" and "#AARRGGBB" in either letter case ("#c3c3c3" and "#ffffff" appear
     * below next to upper-case codes). Anything Color.parseColor cannot read throws
     * IllegalArgumentException. Every getter parses its literal again on each call, so a bad
     * literal only shows up when that getter first runs.
     */
    public static int parseColor(String colorCode) {
        // Besides the two hex forms, Color.parseColor also accepts a fixed set of color names.
        // Every literal in this class uses the hex form.
        return Color.parseColor(colorCode);
    }

    public static int StudyListTxtSchedule() {
        // The conditional picks a literal first and then makes a single parse call, so only the
        // chosen code is parsed. A malformed code in the other branch stays hidden until
        // Theme.isLight flips.
        return parseColor(Theme.isLight ? "#121212" : "#F5F5F5");
    }

    public static int accountBtnCloseBackground() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#383838");
    }

    public static int accountBtnText() {
        return parseColor(Theme.isLight ? "#555555" : "#DADADA");
    }

    /**
     * Returns text, so a caller needs parseColor(String) to turn it into a color. No int getter
     * here returns this pair.
     */
    public static String accountCloseTextCode() {
        return Theme.isLight ? "#383838" : "#818181";
    }

    /**
     * The toast is inverted against the page: near-black in the light theme and white in the dark
     * one. actionToastTxtMessage() inverts the same way, so text and background keep opposite
     * shades.
     */
    public static int actionToastBackground() {
        return parseColor(Theme.isLight ? "#202020" : "#FFFFFF");
    }

    public static int actionToastBtnBackground() {
        // Only the light branch parses a literal. The dark branch borrows yellow20(), so changing
        // that yellow also changes this button in the dark theme.
        return Theme.isLight ? parseColor("#2E2E2E") : yellow20();
    }

    public static int actionToastHoverColor() {
        // Alpha-first codes. In the light theme 0x33 is 51 of 255, about 20% white; in the dark
        // theme 0x1A is 26 of 255, about 10% black. Either way the result tints what lies beneath
        // instead of covering it.
        return parseColor(Theme.isLight ? "#33FFFFFF" : "#1A000000");
    }

    public static int actionToastTxtMessage() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#202020");
    }

    /**
     * Fixed in both themes. The same code lives in the scdGreen field and in green80().
     */
    public static int arrangeIconCorrect() {
        return parseColor("#3FBD87");
    }

    /**
     * #FC8484 is also the dark text of completeCardTxtWrong() and the light fill of
     * skillExamCheckBackgroundWrong().
     */
    public static int arrangeIconWrong() {
        return parseColor("#FC8484");
    }

    /**
     * Pale green in the light theme. The dark shade #182C23 is shared with highlight(),
     * receiptSuccessBackground(), calendarDoneBackground() and the dark branch of both
     * secondaryTextBtn getters.
     */
    public static int arrangeInsideBackgroundCorrect() {
        return parseColor(Theme.isLight ? "#F2FCF9" : "#182C23");
    }

    /**
     * The dark branch #312121 is the same red-tinted dark that backgroundRed(),
     * receiptFailedBackground(), red6() and skillExamTestBodyBackgroundWrong() use.
     */
    public static int arrangeInsideBackgroundWrong() {
        return parseColor(Theme.isLight ? "#FFF7F7" : "#312121");
    }

    public static int arrowStudyPlan() {
        return parseColor(Theme.isLight ? "#3E3E3E" : "#DADADA");
    }

    /**
     * Each branch holds its own parse call, but the conditional runs only one of them, so each
     * call still parses a single literal.
     */
    public static int articleBorder() {
        return Theme.isLight ? parseColor("#F1F1F1") : parseColor("#2E2E2E");
    }

    /**
     * The four article_ colors stay fixed in both themes, and only their backgrounds switch.
     * DEFINITE, INDEFINITE and PLURAL use the same code as the base of their dark backgrounds.
     */
    public static int article_DEFINITE() {
        return parseColor("#24B1DC");
    }

    public static int article_INDEFINITE() {
        return parseColor("#0CAC67");
    }

    public static int article_NEGATIVE() {
        return parseColor("#FB6060");
    }

    public static int article_PLURAL() {
        return parseColor("#F39302");
    }

    public static int article_background_DEFINITE() {
        // In the dark theme the background is the article color at opacity 0.2, i.e. alpha 0x33
        // (51). It is therefore translucent and its look depends on the surface behind it. The
        // light branch is opaque.
        return Theme.isLight ? parseColor("#E4F7FF") : getColorWithOpacity("#24B1DC", 0.2f);
    }

    /**
     * Dark branch: 255 * 0.2f rounds to 51 (0x33), so the result is 0x330CAC67. The light branch
     * is the opaque #F3FBF7.
     */
    public static int article_background_INDEFINITE() {
        return Theme.isLight ? parseColor("#F3FBF7") : getColorWithOpacity("#0CAC67", 0.2f);
    }

    /**
     * The dark result is #C34A4A at alpha 0x33, i.e. 0x33C34A4A, the same RGB that pink30()
     * returns opaque.
     */
    public static int article_background_NEGATIVE() {
        // The dark branch starts from "#C34A4A", not from the "#FB6060" that article_NEGATIVE
        // returns, so changing one leaves the other as it is.
        return Theme.isLight ? parseColor("#FEF4F4") : getColorWithOpacity("#C34A4A", 0.2f);
    }

    /**
     * In the dark theme this yields 0x33F39302, the plural orange at alpha 51.
     */
    public static int article_background_PLURAL() {
        return Theme.isLight ? parseColor("#FFF6E5") : getColorWithOpacity("#F39302", 0.2f);
    }

    /**
     * The light #FEE2E2 matches pink99() and the light branch of backgroundStatusWrong(). The dark
     * #312121 matches backgroundRed().
     */
    public static int backgroundBuyAccPreviewStudyPlan() {
        return parseColor(Theme.isLight ? "#FEE2E2" : "#312121");

    }

    public static int backgroundRed() {
        return parseColor(Theme.isLight ? "#FEF4F4" : "#312121");
    }

    /**
     * The dark theme gets the saturated brand green #0CAC67 and the light theme the pale #D7F1E6.
     * Here the dark shade is the stronger of the two.
     */
    public static int backgroundStatusCorrect() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#0CAC67");
    }

    /**
     * The dark branch #893434 is likewise much deeper than the light #FEE2E2.
     */
    public static int backgroundStatusWrong() {
        return parseColor(Theme.isLight ? "#FEE2E2" : "#893434");
    }

    /**
     * Fixed #202020 in both themes, so anything painted with it stays dark even when Theme.isLight
     * is true.
     */
    public static int baseActivityBackground() {
        return parseColor("#202020");
    }

    /**
     * The same code is the light branch of btnTranslateDis().
     */
    public static int black1() {
        return parseColor("#292D32");
    }

    /**
     * 0x1A is 26 of 255, roughly 10% black; blackHover and closeBannerBackground return the same
     * value.
     */
    public static int black10Op() {
        return parseColor("#1A000000");
    }

    /**
     * Near-black only in the light theme. The dark theme returns the light gray #DADADA, so the
     * color flips from dark to light with the theme.
     */
    public static int black2() {
        return parseColor(Theme.isLight ? "#121212" : "#DADADA");
    }

    /**
     * Like black2() except that the light theme gets #202020. The dark branch is the same #DADADA.
     */
    public static int black3() {
        return parseColor(Theme.isLight ? "#202020" : "#DADADA");
    }

    /**
     * 0x4D is 77 of 255, roughly 30% black.
     */
    public static int black30Op() {
        return parseColor("#4D000000");
    }

    public static int blackHover() {
        return parseColor("#1A000000");
    }

    /**
     * Fixed dark gray. countryTitle() returns it in the light theme.
     */
    public static int blackToolbarBackground() {
        return parseColor("#202020");
    }

    /**
     * Text form with no theme branch. bookPlayerBackground(), darkGray11() and toolbarBackHover()
     * each parse the same #383838 as an int.
     */
    public static String blackTxtCode() {
        return "#383838";
    }

    public static int bookPlayerBackground() {
        return parseColor("#383838");
    }

    public static int bookSettingSeekbar() {
        return parseColor(Theme.isLight ? "#F7F7F7" : "#383838");
    }

    public static int border() {
        // The light branch defers to gray40(), so editing that gray also moves this border.
        return Theme.isLight ? gray40() : parseColor("#202020");
    }

    public static int borderColor() {
        // Both branches give "#C3C3C3", so this color does not change with the theme.
        return Theme.isLight ? parseColor("#C3C3C3") : parseColor("#C3C3C3");
    }

    /**
     * White in the light theme and #202020 in the dark one. firstBackground1(),
     * skillExamCardBackground(), bronzeSecondaryBackground() and
     * selectedDateBackgroundOnSecondary() return the same pair.
     */
    public static int bottomSheetBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#202020");
    }

    /**
     * btnClose(), introDescription(), skillExamDoNotKnowTxt(), skillExamTrueFalseTagTxt(),
     * receivedPrizeDisabledText() and vipCardsDetailTxt() return the same pair. Each one is its
     * own literal, so they can be changed one at a time.
     */
    public static int bottomSheetDescription() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    /**
     * This "Code" getter returns the same literals as its int twin bottomSheetDescription(), as
     * text. The other pairs (bottomSheetTitle, introTitle, skillExamTrueFalseTxt, speaking3name,
     * vipCardsDetailTxt, green100, green110) work the same way. Each pair has to be edited
     * together or the two forms drift apart.
     */
    public static String bottomSheetDescriptionCode() {
        return Theme.isLight ? "#818181" : "#DADADA";
    }

    /**
     * datePickerSelectedText() and userInput() return this same pair.
     */
    public static int bottomSheetTitle() {
        return parseColor(Theme.isLight ? "#202020" : "#F5F5F5");
    }

    public static String bottomSheetTitleCode() {
        return Theme.isLight ? "#202020" : "#F5F5F5";
    }

    /**
     * The light branch is the #F0F2F5 that gray40() returns, but written out as a literal. Unlike
     * border() and line(), this getter does not follow edits to gray40().
     */
    public static int boxGray() {
        return parseColor(Theme.isLight ? "#F0F2F5" : "#2E2E2E");
    }

    public static int bronze() {
        return parseColor("#E06D2E");
    }

    public static int bronzeBackground() {
        return parseColor(Theme.isLight ? "#F9EBDE" : "#473023");
    }

    public static int bronzeSecondaryBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#202020");
    }

    public static int btnClose() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    public static int btnConnectionBackgroundHover() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#2A3D34");
    }

    public static int btnConnectionText() {
        return parseColor(Theme.isLight ? "#0B9A5C" : "#25B476");
    }

    public static int btnGoBackPlacementResultTxt() {
        return parseColor(Theme.isLight ? "#383838" : "#DADADA");
    }

    public static int btnLoginDisabledBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#383838");
    }

    public static int btnLoginDisabledText() {
        return parseColor(Theme.isLight ? "#383838" : "#DADADA");
    }

    /**
     * White in both themes, so enabled login text does not change with Theme.isLight.
     */
    public static int btnLoginEnabledText() {
        return parseColor("#FFFFFF");
    }

    /**
     * Same pair as green100Hover(): the darker #087646 in the light theme and the lighter #3FBD87
     * in the dark one.
     */
    public static int btnLoginHover() {
        return parseColor(Theme.isLight ? "#087646" : "#3FBD87");
    }

    public static int btnPayDialog() {
        return parseColor(Theme.isLight ? "#FFF6E5" : "#5B4925");
    }

    public static int btnPlayPauseBackground() {
        return parseColor("#2E2E2E");
    }

    public static int btnReadingTranslateBackground() {
        return parseColor(Theme.isLight ? "#E2E2E2" : "#383838");
    }

    public static int btnReceivePrizeDisabled() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#383838");
    }

    public static int btnReceivePrizeHover() {
        return parseColor(Theme.isLight ? "#EFBF61" : "#FFD584");
    }

    public static int btnReceivePrizeText() {
        return parseColor("#121212");
    }

    public static int btnReferralText() {
        return parseColor("#3E3E3E");
    }

    public static int btnSkillHover() {
        return parseColor("#DADADA");
    }

    public static int btnStudyPlanPeriod() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int btnTranslateDis() {
        return parseColor(Theme.isLight ? "#292D32" : "#DADADA");
    }

    /**
     * The dark branch #343434 matches the dark branch of edtDisabledBorder().
     */
    public static int btnTransparentHover() {
        return parseColor(Theme.isLight ? "#DADADA" : "#343434");
    }

    public static int calendarDoneBackground() {
        return parseColor(Theme.isLight ? "#BBE8D4" : "#182C23");
    }

    public static int calendarRegularBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#202020");
    }

    /**
     * Unlike most text getters, this one gives the light theme the paler gray and the dark theme
     * the darker #383838.
     */
    public static int calendarRegularFont() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int calendarTodayBackground() {
        return parseColor(Theme.isLight ? "#FFF8EA" : "#5B4925");
    }

    public static int campaignTimeBackground() {
        // closeBannerHover and whiteHover parse the same alpha-first code, so all three render
        // identically.
        return parseColor("#33FFFFFF"); // #FFFFFF with 20% opacity
    }

    public static int cardQuestionInsideBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#383838");
    }

    public static int cardQuestionTxtHint() {
        return parseColor(Theme.isLight ? "#121212" : "#F5F5F5");
    }

    /**
     * cardQuestionTxtHint(), introTitle() and StudyListTxtSchedule() return the same pair.
     */
    public static int cardTitle() {
        return parseColor(Theme.isLight ? "#121212" : "#F5F5F5");
    }

    public static int checkIconBackground() {
        return parseColor("#E2E2E2");
    }

    public static int choosePersonParent() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#383838");
    }

    public static int choosePersonText() {
        return parseColor(Theme.isLight ? "#343434" : "#EEEEEE");
    }

    public static int closeBannerBackground() {
        return parseColor("#1A000000");
    }

    public static int closeBannerHover() {
        return parseColor("#33FFFFFF");
    }

    public static int coloredToolbarText() {
        return parseColor("#F7F7F7");
    }

    public static int completeCardTxt() {
        return parseColor(Theme.isLight ? "#383838" : "#F5F5F5");
    }

    public static int completeCardTxtWrong() {
        return parseColor(Theme.isLight ? "#C34A4A" : "#FC8484");
    }

    /**
     * Same code as pink30(), and as the base of the dark article_background_NEGATIVE().
     */
    public static int completeStatusBorderWrong() {
        return parseColor("#C34A4A");
    }

    public static int completeStatusIconWrong() {
        return parseColor("#FF6161");
    }

    public static String congrats() {
        // Returns the hex text, not a color int. Nothing here parses it, so a malformed literal
        // fails only where a caller parses it.
        return Theme.isLight ? "#0CAC67" : "#0B9A5C";
    }

    public static int correctAnswerGreen() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#25B476");
    }

    public static int countryTitle() {
        // Built from two fixed getters: blackToolbarBackground() in the light theme and
        // lightWhite3() in the dark one. Edits to either carry through to this title.
        return Theme.isLight ? blackToolbarBackground() : lightWhite3();
    }

    /**
     * Dark in both themes: #2E2E2E when light and the near-black #0B0B0B when dark.
     */
    public static int cropImageBackground() {
        return parseColor(Theme.isLight ? "#2E2E2E" : "#0B0B0B");
    }

    public static int cropImageText() {
        return parseColor(Theme.isLight ? "#2E2E2E" : "#F5F5F5");
    }

    public static int cropperBorderCornerColor() {
        return parseColor("#FFFFFF");
    }

    public static int darkGray11() {
        return parseColor("#383838");
    }

    /**
     * The light #098952 equals green120() and the dark #087646 equals green130(), though neither
     * getter is called.
     */
    public static int darkGreen() {
        return parseColor(Theme.isLight ? "#098952" : "#087646");
    }

    public static int darkGreen70() {
        return parseColor("#58C696");
    }

    public static int darkOverlay() {
        // 0xB3 is 179 of 255, about 70% opacity, so content under the overlay stays faintly
        // visible.
        return parseColor("#B32C2B2B");
    }

    public static int darkYellow() {
        return parseColor("#363024");
    }

    public static int datePickerSelectedText() {
        return parseColor(Theme.isLight ? "#202020" : "#F5F5F5");
    }

    public static int datePickerSelectedText1() {
        return parseColor(Theme.isLight ? "#202020" : "#DADADA");
    }

    public static int datePickerText() {
        return parseColor(Theme.isLight ? "#818181" : "#F5F5F5");
    }

    /**
     * Keeps the #818181 that datePickerText() uses only in the light theme, and returns it in both
     * themes.
     */
    public static int datePickerText1() {
        return parseColor("#818181");
    }

    public static int disableClock() {
        return parseColor(Theme.isLight ? "#D7D7D7" : "#3E3E3E");
    }

    /**
     * The dark branch #090909 is far darker than the light #7C7C7C.
     */
    public static int disableSpeaking() {
        return parseColor(Theme.isLight ? "#7C7C7C" : "#090909");
    }

    public static int divider() {
        return parseColor(Theme.isLight ? "#D9D9D9" : "#383838");
    }

    /**
     * profileHeader() returns exactly this pair, and each must be edited separately.
     */
    public static int editProfileHeader() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#087646");
    }

    /**
     * btnLoginDisabledBackground(), otpBackground() and skillExamCheckBackground() return the same
     * pair.
     */
    public static int edtBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#383838");
    }

    public static int edtDisabledBorder() {
        return parseColor(Theme.isLight ? "#DADADA" : "#343434");
    }

    public static int examTestBackgroundDefault() {
        return parseColor(Theme.isLight ? "#FFD073" : "#363024");
    }

    public static int examTestCheckBackgroundDefault() {
        return parseColor(Theme.isLight ? "#FFE0A5" : "#C8A051");
    }

    /**
     * examTimerTxt() uses the same two literals in swapped order, so the timer's text and
     * background trade shades when the theme flips.
     */
    public static int examTimerBackground() {
        return parseColor(Theme.isLight ? "#F1F1F1" : "#555555");
    }

    public static int examTimerTxt() {
        return parseColor(Theme.isLight ? "#555555" : "#F1F1F1");
    }

    public static int fifthBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#383838");
    }

    /**
     * Returns hex text. The light code matches lightRed2Code() and the dark code matches red5().
     */
    public static String finalTitleColored() {
        return Theme.isLight ? "#FF6161" : "#FB6060";
    }

    public static String finalTitleNoColored() {
        return Theme.isLight ? "#B1B1B1" : "#383838";
    }

    /**
     * The text form of the pair that btnConnectionText() parses as an int.
     */
    public static String finalTitlePassed() {
        return Theme.isLight ? "#0B9A5C" : "#25B476";
    }

    /**
     * firstBackground, firstBackground1 and firstBackground3 share white in the light theme and
     * differ only in the dark shade: #121212, #202020 and #292929. subscriptionCardBackground()
     * matches firstBackground3().
     */
    public static int firstBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#121212");
    }

    public static int firstBackground1() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#202020");
    }

    public static int firstBackground3() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#292929");
    }

    public static int flagBackgroundColored() {
        return parseColor(Theme.isLight ? "#FFEFEF" : "#4F1E1E");
    }

    public static int flagBackgroundNoColored() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#818181");
    }

    public static int flagBackgroundPassed() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#032D1B");
    }

    public static int fourthBackground() {
        return parseColor(Theme.isLight ? "#F7F7F7" : "#121212");
    }

    /**
     * gold(), silver() and bronze() stay the same in both themes, while their ...Background and
     * ...SecondaryBackground getters switch with Theme.isLight.
     */
    public static int gold() {
        return parseColor("#EAA523");
    }

    public static int goldBack() {
        return parseColor("#F9BE4C");
    }

    public static int goldBackground() {
        return parseColor(Theme.isLight ? "#FFF0D2" : "#493B21");
    }

    public static int goldSecondaryBackground() {
        return parseColor(Theme.isLight ? "#FFF0D2" : "#20190D");
    }

    public static int gray() {
        return parseColor("#B1B1B1");
    }

    /**
     * Same #818181 as lightGray1(), datePickerText1() and the txtGray3 field.
     */
    public static int gray1() {
        return parseColor("#818181");
    }

    public static int gray10() {
        return parseColor("#AFAFAF");
    }

    public static int gray12() {
        return parseColor(Theme.isLight ? "#D7D7D7" : "#818181");
    }

    public static int gray2() {
        return parseColor("#2E2E2E");
    }

    public static int gray200() {
        return parseColor("#8C8C8C");
    }

    public static int gray3() {
        return parseColor("#A9A9A9");
    }

    public static int gray4() {
        return parseColor("#AEAEAE");
    }

    public static int gray40() {
        return parseColor("#F0F2F5");
    }

    /**
     * The light theme gets near-black #121212. Only the dark branch is the mid gray #818181.
     */
    public static int gray5() {
        return parseColor(Theme.isLight ? "#121212" : "#818181");
    }

    public static int gray500() {
        return parseColor("#9E9E9E");
    }

    public static int gray6() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#818181");
    }

    public static int gray7() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#2E2E2E");
    }

    /**
     * Mid gray #818181 in the light theme and the much lighter #EEEEEE in the dark one.
     */
    public static int gray8() {
        return parseColor(Theme.isLight ? "#818181" : "#EEEEEE");
    }

    public static int gray9() {
        return parseColor("#A7A7A7");
    }

    public static int grayBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#202020");
    }

    /**
     * green100Hover() derives nothing from this value. It holds its own literals, darker in the
     * light theme and lighter in the dark one.
     */
    public static int green100() {
        return parseColor("#0CAC67");
    }

    public static String green100Code() {
        return "#0CAC67";
    }

    public static int green100Hover() {
        return parseColor(Theme.isLight ? "#087646" : "#3FBD87");
    }

    public static int green110() {
        return parseColor("#0B9A5C");
    }

    public static String green110Code() {
        return "#0B9A5C";
    }

    public static int green120() {
        return parseColor("#098952");
    }

    public static int green130() {
        return parseColor("#087646");
    }

    public static int green140() {
        return parseColor("#BBE8D4");
    }

    public static int green150() {
        return parseColor("#F2FCF9");
    }

    public static int green250() {
        return parseColor("#2DB259");
    }

    public static int green60() {
        return parseColor("#71CEA6");
    }

    public static int green80() {
        return parseColor("#3FBD87");
    }

    public static int green90() {
        return parseColor("#25B476");
    }

    public static int greenBackground() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#044127");
    }

    public static int greenDark() {
        return parseColor(Theme.isLight ? "#087646" : "#25B476");
    }

    public static int greenSkills() {
        return parseColor("#08C784");
    }

    public static int greenUpdateBackground() {
        return parseColor(Theme.isLight ? "#F8FCFA" : "#182C23");

    }

    /**
     * The light branch is the same code as the whiteGreen field.
     */
    public static int highlight() {
        return parseColor(Theme.isLight ? "#E7F7F0" : "#182C23");
    }

    /**
     * Lower-case hex parses the same as upper case, so "#c3c3c3" gives the same int as the
     * "#C3C3C3" in borderColor().
     */
    public static int hint() {
        return parseColor(Theme.isLight ? "#c3c3c3" : "#464646");
    }

    public static int homeBadge() {
        return parseColor(Theme.isLight ? "#C34A4A" : "#FB6060");
    }

    public static int homeLevel() {
        return parseColor(Theme.isLight ? "#383838" : "#EEEEEE");
    }

    public static int hoverColor() {
        // The light theme gets about 10% black (0x1A) and the dark theme about 20% white (0x33).
        // This is the reverse of actionToastHoverColor, so the two cannot be swapped for each
        // other.
        return Theme.isLight ? parseColor("#1A000000") : parseColor("#33FFFFFF");
    }

    public static int icVocabSave() {
        return parseColor(Theme.isLight ? "#FFCC68" : "#FFD073");
    }

    public static int icVocabSpeaker() {
        return parseColor(Theme.isLight ? "#818181" : "#F1F1F1");
    }

    /**
     * Shares the light #FFCC68 with icVocabSave(). The dark branches differ: #C8A051 here and
     * #FFD073 there.
     */
    public static int icVoiceRecording() {
        return parseColor(Theme.isLight ? "#FFCC68" : "#C8A051");
    }

    public static int icon() {
        return parseColor("#FFFFFF");
    }

    public static int input2() {
        return parseColor(Theme.isLight ? "#121212" : "#EEEEEE");
    }

    public static int introDescription() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    public static int introTitle() {
        return parseColor(Theme.isLight ? "#121212" : "#F5F5F5");
    }

    public static String introTitleCode() {
        return Theme.isLight ? "#121212" : "#F5F5F5";
    }

    public static int keyNumber() {
        return parseColor("#F39302");
    }

    public static int keyNumberSeason() {
        return parseColor("#FFCC68");
    }

    public static int lastLevelCircle() {
        return parseColor(Theme.isLight ? "#FFF0D4" : "#363024");
    }

    public static int lastLevelText() {
        return parseColor(Theme.isLight ? "#B79249" : "#C8A051");
    }

    public static int leitnerBorderColor() {
        return parseColor(Theme.isLight ? "#BBE8D4" : "#065432");
    }

    /**
     * Text form only. homeLevel() and txtStudyPlan() parse this same pair as ints.
     */
    public static String lessonName() {
        return Theme.isLight ? "#383838" : "#EEEEEE";
    }

    public static String lightBlack3Code() {
        return "#121212";
    }

    public static int lightGray1() {
        return parseColor("#818181");
    }

    public static int lightGray13() {
        return parseColor("#4B4B4B");
    }

    public static int lightGreen130() {
        return parseColor("#087646");
    }

    public static String lightRed2Code() {
        return "#FF6161";
    }

    /**
     * countryTitle() returns this in the dark theme.
     */
    public static int lightWhite3() {
        return parseColor("#F5F5F5");
    }

    public static int lightYellow11() {
        return parseColor("#FFCC68");
    }

    public static int lightestGray() {
        return parseColor("#EEEEEE");
    }

    public static int line() {
        // Like border(), the light branch depends on gray40(); only the dark branch has its own
        // literal.
        return Theme.isLight ? gray40() : parseColor("#383838");
    }

    public static int lock() {
        return parseColor(Theme.isLight ? "#6B6B6B" : "#818181");
    }

    public static int loginGoogleBorder() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int loginGoogleText() {
        return parseColor(Theme.isLight ? "#383838" : "#DADADA");
    }

    /**
     * Text only. No int getter here returns this pair.
     */
    public static String loginTitleCode() {
        return Theme.isLight ? "#383838" : "#F5F5F5";
    }

    public static int lowGreenBackground() {
        return parseColor(Theme.isLight ? "#DFF3EB" : "#021B10");
    }

    /**
     * Both themes get a yellow here, #FFDB94 or #FECB67, so this background stays bright in the
     * dark theme. The light value equals yellow70().
     */
    public static int mainLeitnerFragmentBackground() {
        return parseColor(Theme.isLight ? "#FFDB94" : "#FECB67");
    }

    /**
     * The dark value equals yellow100(), and the light #FFD584 is the dark hover of
     * btnReceivePrizeHover().
     */
    public static int mainStudyPlanFragmentBackground() {
        return parseColor(Theme.isLight ? "#FFD584" : "#FFCC68");
    }

    /**
     * medalBorder() returns exactly this pair, as do selectLanguageBtn() and
     * selectLanguageItemBackground(). medalDesc() differs only in its dark shade, #383838.
     */
    public static int medalBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#2E2E2E");
    }

    public static int medalBorder() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#2E2E2E");
    }

    public static int medalDesc() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#383838");
    }

    public static int myLevelCircle() {
        return parseColor("#FFCC68");
    }

    public static int myLevelPlacementResultBackground() {
        return parseColor(Theme.isLight ? "#FFF6E5" : "#363024");
    }

    /**
     * Dark text in both themes, whereas most text getters switch to a light shade for the dark
     * theme.
     */
    public static int myLevelText() {
        return parseColor("#202020");
    }

    public static int nextLevelCircle() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#383838");
    }

    public static int nextLevelText() {
        return parseColor("#979797");
    }

    public static int noVip() {
        return parseColor(Theme.isLight ? "#818181" : "#A1A1A1");
    }

    public static int noVipBackground() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#464646");
    }

    public static String numberLearner() {
        return Theme.isLight ? "#202020" : "#DADADA";
    }

    public static int otpBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#383838");
    }

    /**
     * The int form of the pair that congrats() returns as text.
     */
    public static int parentPlacementTestBackground() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#0B9A5C");
    }

    /**
     * Shares the light #1A1A1A with vipMainPriceTxt(). The dark branches differ: #F5F5F5 here and
     * pure white there.
     */
    public static int paymentsPriceTxt() {
        return parseColor(Theme.isLight ? "#1A1A1A" : "#F5F5F5");
    }

    public static int pink30() {
        return parseColor("#C34A4A");
    }

    public static int pink50() {
        return parseColor("#FB7373");
    }

    public static int pink99() {
        return parseColor("#FEE2E2");
    }

    public static int planWayDialogPin() {
        return parseColor(Theme.isLight ? "#D9D9D9" : "#383838");
    }

    public static int profileHeader() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#087646");
    }

    public static int promotionItemsBorder() {
        return parseColor(Theme.isLight ? "#F1F1F1" : "#3E3E3E");
    }

    /**
     * The dark #E8DAFE is also the dark branch of recordingIcon() and the light branch of
     * recordingPurpleAnimations2().
     */
    public static int purpleText() {
        return parseColor(Theme.isLight ? "#AA3FDB" : "#E8DAFE");
    }

    public static int purpleTextBackground() {
        return parseColor(Theme.isLight ? "#FBF3FF" : "#451885");
    }

    public static int receiptFailedBackground() {
        return parseColor(Theme.isLight ? "#FFEFEF" : "#312121");
    }

    public static int receiptSuccessBackground() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#182C23");
    }

    public static int receivedPrizeDisabledText() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    public static int recordingBackground() {
        return parseColor(Theme.isLight ? "#F9F4F3" : "#0E051B");
    }

    public static int recordingIcon() {
        return parseColor(Theme.isLight ? "#822EFB" : "#E8DAFE");
    }

    public static int recordingIconSpeaking1Tint() {
        return parseColor(Theme.isLight ? "#822EFB" : "#C9A6FD");
    }

    /**
     * White in the light theme and deep purple in the dark one, while recordingIcon() moves the
     * other way, from #822EFB to the pale #E8DAFE.
     */
    public static int recordingIconTint() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#6323BF");
    }

    public static int recordingPurple() {
        return parseColor(Theme.isLight ? "#822EFB" : "#D7BDFD");
    }

    public static int recordingPurpleAnimations1() {
        return parseColor(Theme.isLight ? "#D7BDFD" : "#6323BF");
    }

    /**
     * The dark #451885 matches the dark branch of purpleTextBackground().
     */
    public static int recordingPurpleAnimations2() {
        return parseColor(Theme.isLight ? "#E8DAFE" : "#451885");
    }

    public static int red2() {
        return parseColor("#FF6161");
    }

    public static int red3() {
        return parseColor("#FF4A4A");
    }

    public static int red4() {
        return parseColor("#E54A47");
    }

    public static int red4gradient() {
        return parseColor("#E35D5B");
    }

    public static int red5() {
        return parseColor("#FB6060");
    }

    public static int red6() {
        return parseColor(Theme.isLight ? "#EEDDDC" : "#312121");
    }

    /**
     * red7 and red8 use #FB6060 and #FB7373 in opposite orders, so each returns in one theme what
     * the other returns in the other theme.
     */
    public static int red7() {
        return parseColor(Theme.isLight ? "#FB6060" : "#FB7373");
    }

    public static int red8() {
        return parseColor(Theme.isLight ? "#FB7373" : "#FB6060");
    }

    public static int referralCode() {
        return parseColor(Theme.isLight ? "#3E3E3E" : "#F5F5F5");
    }

    public static int referralCodeBackground() {
        return parseColor(Theme.isLight ? "#FFF3DB" : "#363024");
    }

    public static int ringBackground() {
        return parseColor(Theme.isLight ? "#E1E4E3" : "#383838");
    }

    public static int sampleBackground() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#121212");
    }

    public static int sampleBackground2() {
        return parseColor(Theme.isLight ? "#F1F1F1" : "#121212");
    }

    public static int scrollBarThumb() {
        return parseColor(Theme.isLight ? "#DADADA" : "#818181");
    }

    /**
     * skillExamBackground() returns the same pair.
     */
    public static int secondBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#121212");
    }

    /**
     * secondaryTextBtnHover() shares the dark #182C23, so the hover changes the shade only in the
     * light theme.
     */
    public static int secondaryTextBtnBackground() {
        return parseColor(Theme.isLight ? "#F3FBF7" : "#182C23");
    }

    public static int secondaryTextBtnHover() {
        return parseColor(Theme.isLight ? "#D7F1E6" : "#182C23");
    }

    public static int selectLangBtnHover() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int selectLangLine() {
        return parseColor(Theme.isLight ? "#D9D9D9" : "#383838");
    }

    public static int selectLanguageBtn() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#2E2E2E");
    }

    public static int selectLanguageItemBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#2E2E2E");
    }

    /**
     * Light theme: the selected #2E2E2E against unSelectedBottomBar()'s #6B6B6B. Dark theme:
     * #EEEEEE against #DADADA.
     */
    public static int selectedBottomBar() {
        return parseColor(Theme.isLight ? "#2E2E2E" : "#EEEEEE");
    }

    public static int selectedDateBackground() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#121212");
    }

    public static int selectedDateBackgroundOnSecondary() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#202020");
    }

    public static int setGuidelinesColor() {
        return parseColor("#E9E9E9");
    }

    /**
     * The dark branch is opaque black, the same int as the black field.
     */
    public static int shadowColor() {
        return parseColor(Theme.isLight ? "#818181" : "#000000");
    }

    public static int shimerColor() {
        return parseColor(Theme.isLight ? "#DDDDDD" : "#505050");
    }

    public static int silver() {
        return parseColor("#A1A1A1");
    }

    public static int silverBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#3A3A3A");
    }

    public static int silverSecondaryBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#3E3E3E");
    }

    public static int skillColorFinal() {
        return parseColor(Theme.isLight ? "#202020" : "#383838");
    }

    /**
     * None of the ...Alpha getters is translucent: six-digit codes get alpha 0xFF. Each returns an
     * opaque, lighter shade of its base color, for example #F29C9A against #E53935.
     */
    public static int skillColorFinalAlpha() {
        return parseColor(Theme.isLight ? "#555555" : "#686868");
    }

    /**
     * Same code as the red600 field, and the RGB base of redAlpha.
     */
    public static int skillColorGrammar() {
        return parseColor("#E53935");
    }

    public static int skillColorGrammarAlpha() {
        return parseColor("#F29C9A");
    }

    public static int skillColorListening() {
        return parseColor("#0FC642");
    }

    public static int skillColorListeningAlpha() {
        return parseColor("#48D46F");
    }

    /**
     * This skill color has no ...Alpha partner.
     */
    public static int skillColorMoreExercises() {
        return parseColor("#001AA4");
    }

    public static int skillColorReading() {
        return parseColor("#22A6B3");
    }

    public static int skillColorReadingAlpha() {
        return parseColor("#57BBC5");
    }

    public static int skillColorSpeaking() {
        return parseColor("#A535DE");
    }

    public static int skillColorSpeakingAlpha() {
        return parseColor("#BB65E6");
    }

    public static int skillColorVocab() {
        return parseColor("#F3B20B");
    }

    public static int skillColorVocabAlpha() {
        return parseColor("#F6C445");
    }

    public static int skillExamBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#121212");
    }

    public static int skillExamCardBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#202020");
    }

    public static int skillExamCheckBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#383838");
    }

    /**
     * Both check fills get darker in the dark theme: correct goes from #3FBD87 to #0B9A5C, and
     * wrong, below, from #FC8484 to #C34A4A.
     */
    public static int skillExamCheckBackgroundCorrect() {
        return parseColor(Theme.isLight ? "#3FBD87" : "#0B9A5C");
    }

    public static int skillExamCheckBackgroundWrong() {
        return parseColor(Theme.isLight ? "#FC8484" : "#C34A4A");
    }

    public static int skillExamDoNotKnowBackground() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#383838");
    }

    public static int skillExamDoNotKnowTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    /**
     * The saturated green fills the body only in the light theme. The dark theme gets the muted
     * #182C23.
     */
    public static int skillExamTestBodyBackgroundCorrect() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#182C23");
    }

    public static int skillExamTestBodyBackgroundWrong() {
        return parseColor(Theme.isLight ? "#FF6161" : "#312121");
    }

    public static int skillExamTrueFalseTagTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    public static int skillExamTrueFalseTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#F5F5F5");
    }

    public static String skillExamTrueFalseTxtCode() {
        return Theme.isLight ? "#818181" : "#F5F5F5";
    }

    public static int skillGrammarLine() {
        // Both branches give "#FF7774", so the theme makes no difference here.
        return Theme.isLight ? parseColor("#FF7774") : parseColor("#FF7774");
    }

    public static int skipAndSupportBtnText() {
        return parseColor(Theme.isLight ? "#383838" : "#F5F5F5");
    }

    public static int speaking1SentenceMeaningTxt() {
        return parseColor(Theme.isLight ? "#383838" : "#E2E2E2");
    }

    public static int speaking1speechTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#E2E2E2");
    }

    public static int speaking3name() {
        return parseColor(Theme.isLight ? "#343434" : "#F5F5F5");
    }

    public static String speaking3nameCode() {
        return Theme.isLight ? "#343434" : "#F5F5F5";
    }

    public static int speakingBackgroundLine() {
        return parseColor("#BD73E2");
    }

    public static int speakingToolbarLighter() {
        return parseColor("#B75DE5");
    }

    /**
     * statusCorrect and statusWrong keep their green or red only in the light theme. In the dark
     * theme they become #202020 and white.
     */
    public static int statusCorrect() {
        return parseColor(Theme.isLight ? "#0CAC67" : "#202020");
    }

    /**
     * Lower-case "#ffffff" parses to opaque white, the same int as white().
     */
    public static int statusWrong() {
        return parseColor(Theme.isLight ? "#FF6161" : "#ffffff");
    }

    public static int studyListCheckBoxBackground() {
        // Both branches give "#DADADA", so the theme makes no difference here.
        return Theme.isLight ? parseColor("#DADADA") : parseColor("#DADADA");
    }

    /**
     * arrowStudyPlan() returns the same pair.
     */
    public static int studyListImgGo() {
        return parseColor(Theme.isLight ? "#3E3E3E" : "#DADADA");
    }

    public static int studyPlanCalendarBackground() {
        return parseColor(Theme.isLight ? "#F5F5F5" : "#202020");
    }

    public static int studyPlanCalendarTextColor() {
        return parseColor(Theme.isLight ? "#818181" : "#202020");
    }

    /**
     * flagBackgroundNoColored() returns the same pair.
     */
    public static int studyPlanCheckBox() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#818181");
    }

    public static int studyPlanDialogLine() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int studyPlanProgressBackground() {
        return parseColor("#FFE6B5");
    }

    public static int studyPlanStart() {
        return parseColor(Theme.isLight ? "#666666" : "#DADADA");
    }

    public static int subscriptionCardBackground() {
        return Theme.isLight ? parseColor("#FFFFFF") : parseColor("#292929");
    }

    public static int textCardHelpTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#F5F5F5");
    }

    public static int textOnBackground() {
        return parseColor(Theme.isLight ? "#202020" : "#EEEEEE");
    }

    /**
     * calendarRegularBackground() returns the same pair.
     */
    public static int thirdBackground() {
        return parseColor(Theme.isLight ? "#F8F8F8" : "#202020");
    }

    public static int tintSkill() {
        // 0x99 is 153 of 255, i.e. 60% black laid over the skill view.
        return parseColor("#99000000");
    }

    /**
     * Fixed #555555 in both themes, unlike actionToastBackground(), which switches with the theme.
     */
    public static int toastBackground() {
        return parseColor("#555555");
    }

    public static int toolbarBackHover() {
        return parseColor("#383838");
    }

    /**
     * Returns the same int as the noColor field, Color.TRANSPARENT.
     */
    public static int transparent() {
        // Zero is a color with alpha 0, fully transparent, with red, green and blue also 0. No
        // string is parsed, so this getter cannot throw.
        return 0;
    }

    public static int transparentGray() {
        // 0xB3 is 179 of 255, about 70% black.
        return parseColor("#B3000000");
    }

    public static int txtChosenStudyPlan() {
        return parseColor("#202020");
    }

    public static int txtPreviewStudyPlan() {
        return parseColor(Theme.isLight ? "#1F1F1F" : "#F5F5F5");
    }

    public static int txtReschedulePreviewStudyPlan() {
        return parseColor(Theme.isLight ? "#555555" : "#F5F5F5");
    }

    /**
     * Lower-case code, giving the same int as lightestGray().
     */
    public static int txtSpeed() {
        return parseColor("#eeeeee");
    }

    public static int txtStepProgress() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#121212");
    }

    public static int txtStudyListTitle() {
        return parseColor(Theme.isLight ? "#2E2E2E" : "#F5F5F5");
    }

    public static int txtStudyPlan() {
        return parseColor(Theme.isLight ? "#383838" : "#EEEEEE");
    }

    public static int txtSubscriptionPayablePrice() {
        return parseColor(Theme.isLight ? "#2E2E2E" : "#FFFFFF");
    }

    public static int txtWaitConversationSpeaking() {
        return parseColor(Theme.isLight ? "#383838" : "#818181");
    }

    /**
     * The two branches differ only slightly: pure white in the light theme and #F5F5F5 in the dark
     * one.
     */
    public static int txtWhite() {
        return parseColor(Theme.isLight ? "#FFFFFF" : "#F5F5F5");
    }

    public static int unSelectedBottomBar() {
        return parseColor(Theme.isLight ? "#6B6B6B" : "#DADADA");
    }

    public static int unselectedIndicator() {
        return parseColor(Theme.isLight ? "#DADADA" : "#383838");
    }

    public static int userInput() {
        return parseColor(Theme.isLight ? "#202020" : "#F5F5F5");
    }

    public static int vipCardsDetailTxt() {
        return parseColor(Theme.isLight ? "#818181" : "#DADADA");
    }

    public static String vipCardsDetailTxtCode() {
        return Theme.isLight ? "#818181" : "#DADADA";
    }

    public static int vipMainPriceTxt() {
        return parseColor(Theme.isLight ? "#1A1A1A" : "#FFFFFF");
    }

    public static int vocabExampleTxt() {
        return parseColor(Theme.isLight ? "#202020" : "#DADADA");
    }

    public static int vocabIcSpeakerHover() {
        // About 10% black (0x1A) in the light theme and about 30% black (0x4D) in the dark one.
        // Both are translucent, so the hover darkens whatever lies beneath.
        return parseColor(Theme.isLight ? "#1A000000" : "#4D000000");
    }

    public static int voiceBackground() {
        return parseColor(Theme.isLight ? "#EEEEEE" : "#121212");
    }

    public static int warning() {
        return parseColor(Theme.isLight ? "#FF6161" : "#FC9898");
    }

    public static int white() {
        return parseColor("#FFFFFF");
    }

    /**
     * The lower-case light code gives the same int as white(). The dark branch is #202020.
     */
    public static int white1() {
        return parseColor(Theme.isLight ? "#ffffff" : "#202020");
    }

    /**
     * Unusually, this one gets lighter in the dark theme: #f5f5f5 when light and pure white when
     * dark.
     */
    public static int white2() {
        return parseColor(Theme.isLight ? "#f5f5f5" : "#ffffff");
    }

    public static int whiteAlpha24() {
        // 0x3D is 61 of 255, about 24% white, as the name says.
        return parseColor("#3DFFFFFF");
    }

    public static int whiteAlpha60() {
        // 0x99 is 153 of 255, 60% white.
        return parseColor("#99FFFFFF");
    }

    /**
     * Text form of white(), the same in both themes.
     */
    public static String whiteCode() {
        return "#FFFFFF";
    }

    public static int whiteHover() {
        // 0x33 is 51 of 255, about 20% white.
        return parseColor("#33FFFFFF");
    }

    public static int whiteProfileTitle() {
        return parseColor("#F8F8F8");
    }

    public static int wrongAnswerRed() {
        return parseColor(Theme.isLight ? "#FF6161" : "#C34A4A");
    }

    /**
     * yellow1 and yellow2 share #F4BA48 in the light theme and differ in the dark one: #FFD073
     * here and #FFCC68 in yellow2().
     */
    public static int yellow1() {
        return parseColor(Theme.isLight ? "#F4BA48" : "#FFD073");
    }

    /**
     * Same code as myLevelCircle(), lightYellow11() and keyNumberSeason(), each parsed separately.
     */
    public static int yellow100() {
        return parseColor("#FFCC68");
    }

    /**
     * Only the light branch differs from yellow100(), using #FECB67, the value of yellow110(). The
     * dark branch is yellow100()'s code.
     */
    public static int yellow100Hover() {
        return parseColor(Theme.isLight ? "#FECB67" : "#FFCC68");
    }

    public static int yellow110() {
        return parseColor("#FECB67");
    }

    public static int yellow120() {
        return parseColor("#EEB646");
    }

    public static int yellow130() {
        return parseColor("#8F723A");
    }

    public static int yellow2() {
        return parseColor(Theme.isLight ? "#F4BA48" : "#FFCC68");
    }

    /**
     * actionToastBtnBackground() returns this in the dark theme, so editing it changes that button
     * too.
     */
    public static int yellow20() {
        return parseColor("#FFF6E5");
    }

    public static int yellow70() {
        return parseColor("#FFDB94");
    }

    public static int yellow90() {
        return parseColor("#FFEBC4");
    }

    public static int yellowUpdateBackground() {
        return parseColor(Theme.isLight ? "#FFFBF4" : "#363024");
    }

    public static int yourMedalsDescription() {
        return parseColor(Theme.isLight ? "#706F6F" : "#F5F5F5");
    }

    /**
     * skipAndSupportBtnText() and completeCardTxt() return the same pair.
     */
    public static int yourMedalsText() {
        return parseColor(Theme.isLight ? "#383838" : "#F5F5F5");
    }
}
