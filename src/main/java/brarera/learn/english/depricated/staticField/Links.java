/*
 * Collects server addresses, store pages, support contacts and a callback scheme as static
 * constants marked @Deprecated, so every use draws a compiler warning. The string fields are
 * compile-time constants copied into their callers, so an edit takes effect only after those
 * callers are recompiled.
 */
package brarera.learn.english.depricated.staticField;

@Deprecated
public class Links {
    public final static String SERVER_SOCKET = "wss://api.learnapp.example:443/version5";// web socket
    public final static String SERVER_SUB = "https://api.learnapp.example:443/version5";// main API
    public final static String SERVER_REALTIME = "https://api.learnapp.example:443/realTimeServerV1";// realTime

    public static final String PRIVACY_POLICY = "https://learnapp.example/privacy/*";

    /**
     * The port also appears inside the three server URLs above, so changing it here does not
     * change those addresses.
     */
    public final static int port = 443;

    /**
     * Each store has a rate link and an app link with identical values, but they are separate
     * fields, so either one can change without the other.
     */
    public static final String BAZAAR_RATE_LINK = "https://cafebazaar.ir/app/org.example.learnapp";
    public static final String BAZAAR_APP_LINK = "https://cafebazaar.ir/app/org.example.learnapp";

    public static final String MYKET_RATE_LINK = "https://myket.ir/app/org.example.learnapp";
    public static final String MYKET_APP_LINK = "https://myket.ir/app/org.example.learnapp";

    public static final String GOOGLE_PLAY_RATE_LINK = "https://play.google.com/store/apps/details?id=org.example.learnapp";
    public static final String GOOGLE_PLAY_APP_LINK = "https://play.google.com/store/apps/details?id=org.example.learnapp";

    public static final String DIRECT_APP_LINK = "https://dl.learnapp.example/app";

    public final static String linkSupportBale = "https://ble.ir/learnappsupport";
    public final static String linkSupportTelegram = "tg://resolve?domain=learnappsupport";

    public static final String linkGoogleApp = "https://cafebazaar.ir/app/com.google.android.googlequicksearchbox";

    public static final String CALLBACK_URL = "return://learnapp";
}
