/*
 * Returns, for each named image, one of two fixed ints, choosing the first when Theme.isLight is
 * true and the second otherwise, so a caller gets the variant for the current theme. Every method
 * reads Theme.isLight afresh and keeps no state, so a value fetched before a theme switch stays
 * the old variant until the method is called again. Every method except icLeitnerBoxOne and
 * icLeitnerCycleLight returns a literal number; those two return R.drawable constants.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.R;
import brarera.learn.english.ui.common.Theme;

public class Drawables {

    /**
     * With Theme.isLight true this returns 2131231320, otherwise 2131231319. Here the light value
     * is the larger, while in img_point it is the smaller, so neither variant can be derived from
     * the other by a fixed offset.
     */
    public static int imgPlaceHolder() {
        if (Theme.isLight) {
            return 2131231320;
        }
        return 2131231319;
    }

    /**
     * The light branch returns the lower number, 2131231321, and the dark branch returns
     * 2131231322, the reverse of imgPlaceHolder's order.
     */
    public static int img_point() {
        if (Theme.isLight) {
            return 2131231321;
        }
        return 2131231322;
    }

    /**
     * The five ic_property methods from here to ic_property_lock use consecutive numbers from
     * 2131231189 to 2131231198, with each light value one below its dark value.
     */
    public static int ic_property_book() {
        if (Theme.isLight) {
            return 2131231189;
        }
        return 2131231190;
    }

    public static int ic_property_calendar() {
        if (Theme.isLight) {
            return 2131231191;
        }
        return 2131231192;
    }

    public static int ic_property_certificate() {
        if (Theme.isLight) {
            return 2131231193;
        }
        return 2131231194;
    }

    public static int ic_property_chat() {
        if (Theme.isLight) {
            return 2131231195;
        }
        return 2131231196;
    }

    public static int ic_property_lock() {
        if (Theme.isLight) {
            return 2131231197;
        }
        return 2131231198;
    }

    public static int ic_google() {
        if (Theme.isLight) {
            return 2131231097;
        }
        return 2131231098;
    }

    public static int ic_speaking1_voice() {
        if (Theme.isLight) {
            return 2131231227;
        }
        return 2131231228;
    }

    public static int ic_speaking1_retry() {
        if (Theme.isLight) {
            return 2131231225;
        }
        return 2131231226;
    }

    /**
     * The numbers do not follow bronze, silver, gold order: gold's pair, 2131231283 and
     * 2131231284, falls between bronze's 2131231281 and 2131231282 and silver's 2131231285 and
     * 2131231286.
     */
    public static int ic_vip_bronze() {
        if (Theme.isLight) {
            return 2131231281;
        }
        return 2131231282;
    }

    public static int ic_vip_silver() {
        if (Theme.isLight) {
            return 2131231285;
        }
        return 2131231286;
    }

    public static int ic_vip_gold() {
        if (Theme.isLight) {
            return 2131231283;
        }
        return 2131231284;
    }


    /**
     * ic_config_theme's pair, 2131231046 and 2131231047, is the highest of the four config
     * methods. The default, font size and locale methods run in order from 2131231040 to
     * 2131231045.
     */
    public static int ic_config_theme() {
        if (Theme.isLight) {
            return 2131231046;
        }
        return 2131231047;
    }
    public static int ic_config_default() {
        if (Theme.isLight) {
            return 2131231040;
        }
        return 2131231041;
    }

    public static int ic_config_font_size() {
        if (Theme.isLight) {
            return 2131231042;
        }
        return 2131231043;
    }

    public static int ic_config_locale() {
        if (Theme.isLight) {
            return 2131231044;
        }
        return 2131231045;
    }

    public static int bannerTime() {
        if (Theme.isLight) {
            return 2131230867;
        }
        return 2131230868;
    }

    /**
     * Light returns 2131231128 and dark returns 2131231127. This is the reverse of imgLockKey and
     * imgLockVip, whose light value is the lower of the pair.
     */
    public static int imgLockGeneral() {
        if (Theme.isLight) {
            return 2131231128;
        }
        return 2131231127;
    }

    public static int imgLockKey() {
        if (Theme.isLight) {
            return 2131231129;
        }
        return 2131231130;
    }

    public static int imgLockVip() {
        if (Theme.isLight) {
            return 2131231131;
        }
        return 2131231132;
    }

    /**
     * Both flip methods return the higher number for light: 2131231082 against 2131231081 here,
     * and 2131231084 against 2131231083 in flipLeitnerOnWord.
     */
    public static int flipLeitnerOnMeaning() {
        if (Theme.isLight) {
            return 2131231082;
        }
        return 2131231081;
    }

    public static int flipLeitnerOnWord() {
        if (Theme.isLight) {
            return 2131231084;
        }
        return 2131231083;
    }

    public static int icEndStudyPlan() {
        if (Theme.isLight) {
            return 2131231065;
        }
        return 2131231066;
    }

    public static int ic_clock_plan() {
        if (Theme.isLight) {
            return 2131231034;
        }
        return 2131231035;
    }

    public static int icErrorNotification() {
        if (Theme.isLight) {
            return 2131231070;
        }
        return 2131231069;
    }



    public static int imgMagnifier() {
        if (Theme.isLight) {
            return 2131231316;
        }
        return 2131231315;
    }

    public static int imgWaveMagnifier() {
        if (Theme.isLight) {
            return 2131231333;
        }
        return 2131231332;
    }

    public static int imgWave() {
        if (Theme.isLight) {
            return 2131231331;
        }
        return 2131231330;
    }

    public static int imgWarning() {
        if (Theme.isLight) {
            return 2131231329;
        }
        return 2131231328;
    }

    /**
     * icRecording and icRecord are separate pairs, so a caller switching recording state must call
     * the matching method. With isLight false, icRecording gives 2131231204 and icRecord gives
     * 2131231202.
     */
    public static int icRecording() {
        if (Theme.isLight) {
            return 2131231205;
        }
        return 2131231204;
    }

    public static int icRecord() {
        if (Theme.isLight) {
            return 2131231203;
        }
        return 2131231202;
    }

    public static int imgSuccessPay() {
        if (Theme.isLight) {
            return 2131231327;
        }
        return 2131231326;
    }

    public static int icStarUnselected() {
        if (Theme.isLight) {
            return 2131231386;
        }
        return 2131231387;
    }

    public static int imgSend() {
        if (Theme.isLight) {
            return 2131231324;
        }
        return 2131231323;
    }

    public static int icTrash() {
        if (Theme.isLight) {
            return 2131231273;
        }
        return 2131231272;
    }

    public static int empty_state_payment() {
        if (Theme.isLight) {
            return 2131231382;
        }
        return 2131231383;
    }

    public static int icFailedConnection() {
        if (Theme.isLight) {
            return 2131231302;
        }
        return 2131231301;
    }

    public static int icReload() {
        if (Theme.isLight) {
            return 2131231206;
        }
        return 2131231207;
    }

    public static int icArrowLeft() {
        if (Theme.isLight) {
            return 2131231002;
        }
        return 2131231001;
    }

    public static int imgChatBackground() {
        if (Theme.isLight) {
            return 2131231297;
        }
        return 2131231296;
    }

    public static int icMenu() {
        if (Theme.isLight) {
            return 2131231134;
        }
        return 2131231135;
    }

    public static int icAttachment() {
        if (Theme.isLight) {
            return 2131231008;
        }
        return 2131231007;
    }

    public static int icCaution() {
        if (Theme.isLight) {
            return 2131231027;
        }
        return 2131231028;
    }

    public static int drawableProgressbarSeason() {
        if (Theme.isLight) {
            return 2131230906;
        }
        return 2131230907;
    }

    public static int icGallery() {
        if (Theme.isLight) {
            return 2131231090;
        }
        return 2131231089;
    }

    public static int icExactAlarmPermission() {
        if (Theme.isLight) {
            return 2131231072;
        }
        return 2131231071;
    }

    public static int imgFailed() {
        if (Theme.isLight) {
            return 2131231304;
        }
        return 2131231303;
    }

    public static int imgExit() {
        if (Theme.isLight) {
            return 2131231300;
        }
        return 2131231299;
    }

    public static int imgFailedPay() {
        if (Theme.isLight) {
            return 2131231306;
        }
        return 2131231305;
    }

    public static int imgPassed() {
        if (Theme.isLight) {
            return 2131231318;
        }
        return 2131231317;
    }

    public static int icLeitnerBoxGuide() {
        if (Theme.isLight) {
            return 2131231120;
        }
        return 2131231121;
    }

    /**
     * Instead of literals this returns R.drawable.ic_leitner_box_one_light or
     * ic_leitner_box_one_dark, so its results follow whatever the generated R class holds.
     */
    public static int icLeitnerBoxOne() {
        if (Theme.isLight) {
            return R.drawable.ic_leitner_box_one_light;
        }
        return R.drawable.ic_leitner_box_one_dark;
    }

    /**
     * Despite the Light in its name, this returns R.drawable.ic_leitner_cycle_dark whenever
     * Theme.isLight is false, so it serves both themes like the other methods.
     */
    public static int icLeitnerCycleLight() {
        if (Theme.isLight) {
            return R.drawable.ic_leitner_cycle_light;
        }
        return R.drawable.ic_leitner_cycle_dark;
    }

    public static int icGenerateAi() {
        if (Theme.isLight) {
            return 2131231091;
        }
        return 2131231092;
    }

    public static int icDeleteWordOfLeitner() {
        if (Theme.isLight) {
            return 2131231057;
        }
        return 2131231056;
    }

    public static int img_error_low_level() {
        if (Theme.isLight) {
            return 2131231313;
        }
        return 2131231314;
    }

    public static int icPoint() {
        if (Theme.isLight) {
            return 2131231177;
        }
        return 2131231178;
    }

    public static int icUser() {
        if (Theme.isLight) {
            return 2131231278;
        }
        return 2131231277;
    }

    public static int icEmail() {
        if (Theme.isLight) {
            return 2131231061;
        }
        return 2131231062;
    }

    public static int icPhone() {
        if (Theme.isLight) {
            return 2131231171;
        }
        return 2131231172;
    }

        /**
         * The if/else form used from here on behaves the same as the early-return form above: true
         * selects the first value and false selects the second.
         */
        public static int icDictionaryPromotion() {
        if (Theme.isLight)
            return 2131230904;
        else
            return 2131230905;
    }

    public static int icKeyLimit() {
            if (Theme.isLight)
                return 2131231112;
            else
                return 2131231113;
    }

    public static int imgInstallBazaar() {
                if (Theme.isLight)
                    return 2131231310;
                else
                    return 2131231309;
        }

    public static int imgInstallMyket() {
        if (Theme.isLight)
            return 2131231312;
        else
            return 2131231311;
    }

    public static int icSupportMessage() {
        if (Theme.isLight)
            return 2131231243;
        else
            return 2131231242;
    }

    public static int icSupportBot() {
        if (Theme.isLight)
            return 2131231240;
        else
            return 2131231239;
    }

    /**
     * The two values here are not adjacent, 2131231247 for light and 2131231244 for dark.
     * icSupportQuestionDisable's pair, 2131231246 and 2131231245, lies between them.
     */
    public static int icSupportQuestion() {
        if (Theme.isLight)
            return 2131231247;
        else
            return 2131231244;
    }

    public static int icSupportQuestionDisable() {
        if (Theme.isLight)
            return 2131231246;
        else
            return 2131231245;
    }

    public static int icSupportTelegram() {
        if (Theme.isLight)
            return 2131231249;
        else
            return 2131231248;
    }

        public static int icSupportTicket() {
        if (Theme.isLight)
            return 2131231251;
        else
            return 2131231250;
    }

        /**
         * Checked and unchecked are separate methods with four distinct values, 2131231259 to
         * 2131231262. A toggle must first choose the method by state, and the theme then chooses
         * the value.
         */
        public static int icTickSquareChecked() {
            if (Theme.isLight)
                return 2131231259;
            else
                return 2131231260;
    }

    public static int icTickSquareUnchecked() {
        if (Theme.isLight)
            return 2131231261;
        else
            return 2131231262;
    }

    public static int icReceivePrize() {
        if (Theme.isLight)
            return 2131231184;
        else
            return 2131231183;
    }

    /**
     * This pair, 2131231362 and 2131231361, sits inside the icMenu range of 2131231356 to
     * 2131231366 rather than near the other Leitner icons such as icLeitnerBoxGuide.
     */
    public static int icLeitner() {
        if (Theme.isLight)
            return 2131231362;
        else
            return 2131231361;
    }

    public static int icTodayWordLeitner() {
        if (Theme.isLight)
            return 2131231267;
        else
            return 2131231266;
    }

    public static int icLearningWordLeitner() {
        if (Theme.isLight)
            return 2131231119;
        else
            return 2131231118;
    }

    public static int icLearnedWordLeitner() {
        if (Theme.isLight)
            return 2131231117;
        else
            return 2131231116;
    }

    public static int disableRadioButton() {
        if (Theme.isLight)
            return 2131231059;
        else
            return 2131231058;

    }

    /**
     * The two values are eight apart, 2131231367 for light and 2131231375 for dark, unlike the
     * adjacent pairs most methods here return.
     */
    public static int notification() {
        if (Theme.isLight)
            return 2131231367;
        else
            return 2131231375;
    }

    public static int icStartPlan() {
        if (Theme.isLight)
            return 2131231229;
        else
            return 2131231230;
    }

    public static int icVpnError() {
        if (Theme.isLight)
            return 2131231288;
        else
            return 2131231289;
    }

    public static int icLeitnerNotFoundSearch() {
        if (Theme.isLight)
            return 2131231162;
        else
            return 2131231161;
    }

    /**
     * All four icMenu methods (book, home, study plan, profile) return the higher number for
     * light; for example, icMenuHome gives 2131231360 for light and 2131231359 for dark.
     */
    public static int icMenuBook() {
        if (Theme.isLight)
            return 2131231357;
        else
            return 2131231356;
    }

    public static int icMenuHome() {
        if (Theme.isLight)
            return 2131231360;
        else
            return 2131231359;
    }

    public static int icMenuStudyPlan() {
        if (Theme.isLight)
            return 2131231364;
        else
            return 2131231363;
    }

    public static int icMenuProfile() {
        if (Theme.isLight)
            return 2131231366;
        else
            return 2131231365;
    }

    /**
     * The passed, failed and no-colored flags each have their own pair. With isLight true they
     * return 2131231080, 2131231076 and 2131231078 respectively, and with it false one less each.
     */
    public static int icFlagPassed() {
        if (Theme.isLight)
            return 2131231080;
        else
            return 2131231079;
    }

    public static int icFlagFailed() {
        if (Theme.isLight)
            return 2131231076;
        else
            return 2131231075;
    }

    public static int icFlagNoColored() {
        if (Theme.isLight)
            return 2131231078;
        else
            return 2131231077;
    }

}
