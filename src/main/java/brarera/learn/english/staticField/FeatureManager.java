/*
 * Exposes app feature toggles as static boolean checks, each computed from LocaleManager on every
 * call with no stored state, so a result can change whenever what LocaleManager reports changes.
 * Most toggles follow isPersian, the ad toggle follows isArab, and two toggles are fixed to true.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.utils.LocaleManager;

public class FeatureManager {

    public static boolean isLessonHintEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isKeyEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isGrammarVoiceEnabled() {
        return LocaleManager.isPersian();
    }

    /**
     * Unlike the other locale-based toggles, this one reads isArab instead of isPersian.
     */
    public static boolean isAdEnabled() {
        return LocaleManager.isArab();
    }

    public static boolean isLoginViaPhoneEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isPaymentEnabled() {
        return LocaleManager.isPersian();
    }

    /**
     * Reads the device time zone instead of the app locale, so on a device whose zone
     * LocaleManager counts as a Persian country this returns false.
     */
    public static boolean isChangeLanguageEnabled() {
        return !LocaleManager.isDeviceTimeZoneSetToPersianCountry();
    }

    public static boolean isBookSegEnabled() {
        return true;
    }

    public static boolean isBookBannerEnabled() {
        return true;
    }

    public static boolean isTimeInTicketsEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isPersianCalendarEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isBannerEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isRetargetingEnabled() {
        return LocaleManager.isPersian();
    }

    public static boolean isExtraAccountEnabled() {
        return LocaleManager.isPersian();
    }

}
