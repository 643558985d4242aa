/*
 * Holds HTTP settings: the connect, read and write timeouts that OkHttpProtocol passes to OkHttp
 * as milliseconds, plus other timing and JSON format constants.
 */
package brarera.learn.english.main.data.core.http;

public final class ProtocolConfig {
    private ProtocolConfig() { }

    static final String DATA_FORMAT ="application/json";
    static final int CONNECTION_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 30000;
    static final int WRITE_TIMEOUT = 15000;
    public static final int REQUEST_TIMEOUT = 45000;
    private static final int WAITING_TIME = 5000;
}
