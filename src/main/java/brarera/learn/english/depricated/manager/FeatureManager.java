/*
 * Holds the app's feature flags in one shared static JSON object and answers each flag query by
 * reading a boolean key from it. A key that is absent yields true. updateFeatureManager swaps in a
 * new object, and every later query reads from that object. When the new flags turn the leitnerBox
 * key off, it also cancels the Leitner alarm.
 */
package brarera.learn.english.depricated.manager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.schedule.leitnerAlarm.LeitnerAlarmManager;

import org.json.JSONObject;

public class FeatureManager {
    /**
     * Starts empty, so every flag getter returns true until updateFeatureManager supplies real
     * values.
     */
    private static JSONObject featureManager = new JSONObject();

    public static boolean dictionary() {
        return featureManager.optBoolean("dictionary", true);
    }

    /**
     * Returns the held object itself, so any change made to it through this reference shows up in
     * every flag getter.
     */
    public static JSONObject getFeatureManager() {
        return featureManager;
    }

    public static boolean isAdEnabled() {
        return featureManager.optBoolean("isAdEnabled", true);
    }

    /**
     * This is true only when both flags are false, and both default to true, so both keys must be
     * present and set to false. For example, {"isPaymentEnabled":false,"isKeyEnabled":false} gives
     * true, while omitting either key gives false.
     */
    public static boolean isAppFree() {
        return !isPaymentEnabled() && !isKeyEnabled();
    }

    public static boolean isBannerEnabled() {
        return featureManager.optBoolean("isBannerEnabled", true);
    }

    public static boolean isBookBannerEnabled() {
        return featureManager.optBoolean("isBookBannerEnabled", true);
    }

    public static boolean isBookSegEnabled() {
        return featureManager.optBoolean("isBookSegEnabled", true);
    }

    public static boolean isChangeLanguageEnabled() {
        return featureManager.optBoolean("isChangeLanguageEnabled", true);
    }

    public static boolean isChatWithTeacherEnabled() {
        return featureManager.optBoolean("isChatWithTeacherEnabled", true);
    }

    public static boolean isExtraAccountEnabled() {
        return featureManager.optBoolean("isExtraAccountEnabled", true);
    }

    public static boolean isGeneralCourseKeyEnabled() {
        return featureManager.optBoolean("isGeneralCourseKeyEnabled", true);
    }

    public static boolean isGoogleSpeakingDefault() {
        return featureManager.optBoolean("isGoogleSpeakingDefault", true);
    }

    public static boolean isGrammarVoiceEnabled() {
        return featureManager.optBoolean("isGrammarVoiceEnabled", true);
    }

    public static boolean isInternationalNetwork() {
        return featureManager.optBoolean("isInternationalNetwork", true);
    }

    public static boolean isKeyEnabled() {
        return featureManager.optBoolean("isKeyEnabled", true);
    }

    public static boolean isLoginViaPhoneEnabled() {
        return featureManager.optBoolean("isLoginViaPhoneEnabled", true);
    }

    public static boolean isPaymentEnabled() {
        return featureManager.optBoolean("isPaymentEnabled", true);
    }

    public static boolean isPlacementTestEnabled() {
        return featureManager.optBoolean("isPlacementTestEnabled", true);
    }

    public static boolean isPrizeEnabled() {
        return featureManager.optBoolean("isPrizeEnabled", true);
    }

    public static boolean isProfileBannerEnabled() {
        return featureManager.optBoolean("isProfileBannerEnabled", true);
    }

    public static boolean isSocialProofEnabled() {
        return featureManager.optBoolean("isSocialProofEnabled", true);
    }

    public static boolean leitnerBox() {
        return featureManager.optBoolean("leitnerBox", true);
    }

    public static boolean otpMultiCountrySupport() {
        return featureManager.optBoolean("otpMultiCountrySupport", true);
    }

    public static boolean splashSoundEffectEnabled() {
        return featureManager.optBoolean("splashSoundEffectEnabled", true);
    }

    public static void updateFeatureManager(JSONObject jsonObject) {
        // A null argument becomes an empty object, so the getters never dereference null and all
        // of them fall back to true.
        featureManager = jsonObject == null ? new JSONObject() : jsonObject;

        // The check runs against the object just installed. An empty or null update leaves
        // leitnerBox true, so the alarm is only cancelled when the key is explicitly false.
        if (!leitnerBox())
            LeitnerAlarmManager.
                    cancelAlarm(AppLoader.getAppContext());
    }
}
