/*
 * Holds fixed addresses the app opens or connects to: a privacy page, store pages for rating and
 * downloading in three stores, a support chat link, a return callback, three server endpoints
 * built from BuildConfig.DOMAIN, and a port number. Every field is a constant set when the class
 * loads, so callers read the fields directly.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.BuildConfig;

public class Links {
    public static final String PRIVACY_POLICY = "https://learnapp.example/privacy/*";
    public static final String linkGoogleApp = "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox";
    public static final String CALLBACK_URL = "return://learnapp.example";
    public static final String linkSupportTelegram = "tg://resolve?domain=ExampleHelpDesk";
    public static final String GOOGLE_PLAY_RATE_LINK = "https://play.google.com/store/apps/details?id=brarera.learn.english";
    public static final String BAZAAR_RATE_LINK = "https://cafebazaar.ir/app/brarera.learn.english";
    public static final String MYKET_RATE_LINK = "https://myket.ir/app/brarera.learn.english";
    public static final String GOOGLE_PLAY_APP_LINK = "https://play.google.com/store/apps/details?id=brarera.learn.english";
    public static final String BAZAAR_APP_LINK = "https://cafebazaar.ir/app/brarera.learn.english";
    public static final String MYKET_APP_LINK = "https://myket.ir/app/brarera.learn.english";
    public static final String DIRECT_APP_LINK = "https://apps.example/app";
    /**
     * Only a leading http is swapped for ws, so an https domain becomes wss and an http one
     * becomes ws; any other scheme is left unchanged.
     */
    public static final String SERVER_SOCKET = BuildConfig.DOMAIN.replaceFirst("^http", "ws") + "/version5";
    public static final String SERVER_SUB = BuildConfig.DOMAIN + "/version5";
    public static final String SERVER_REALTIME = BuildConfig.DOMAIN + "/realTimeServerV1";
    public static final int port = 443;
}
