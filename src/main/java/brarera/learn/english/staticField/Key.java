/*
 * Holds login, ad unit, tracking and merchant identifiers as static strings.
 */
package brarera.learn.english.staticField;

public class Key {
    public static final String GOOGLE_TOKEN_LOGIN = "GOOGLE_WEB_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";


    /**
     * Unlike the other fields, these two are not final, so any code may reassign them and every
     * later reader sees the new value.
     */
    public static String AD_UNIT_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_UNIT_REWARDED = "ca-app-pub-3940256099942544/5224354917";

    public static final String appTokenAdTrace = "ADTRACE_APP_TOKEN_PLACEHOLDER";
    public static final String merchantID = "MERCHANT_ID_PLACEHOLDER";
}
