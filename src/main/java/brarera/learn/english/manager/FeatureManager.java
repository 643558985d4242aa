/*
 * Holds server-sent feature switches in one JSONObject and answers each switch with optBoolean
 * defaulting to true. A missing key, an empty or null update, or a non-boolean value therefore
 * leaves the feature enabled. updateFeatureManager replaces the whole object at once, and the
 * static getters read from whatever object is current.
 */
package brarera.learn.english.manager;

import org.json.JSONObject;

public class FeatureManager {
    /**
     * Starts empty, so every switch reads true until an update arrives.
     */
    private static JSONObject featureManager = new JSONObject();

    public static boolean dictionary() {
        // optBoolean also accepts the strings "true" and "false", ignoring case. Any other value
        // gives the default.
        return featureManager.optBoolean("dictionary", true);
    }

    /**
     * Returns the stored object itself, so changes made to it alter every later switch read.
     */
    public static JSONObject getFeatureManager() {
        return featureManager;
    }

    public static boolean isAdEnabled() {
        return featureManager.optBoolean("isAdEnabled", true);
    }

    /**
     * The app is free only when both payments and keys are off. For example, {"isPaymentEnabled":
     * false} alone still gives false, because isKeyEnabled defaults to true.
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

    public static boolean isGrammarVoiceEnabled() {
        return featureManager.optBoolean("isGrammarVoiceEnabled", true);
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

    public static void updateFeatureManager(JSONObject newFeatureManager) {
        // A null update is stored as an empty object, which returns every switch to its true
        // default. A non-null object is kept by reference.
        featureManager = newFeatureManager == null ? new JSONObject() : newFeatureManager;
    }
}
