/*
 * Status codes a request can end with, each tied to its number; the two negative values are not
 * HTTP status codes.
 */
package brarera.learn.english.main.data.core.http.response;

public enum HttpCode {
    CONNECTION_ERROR(-2),
    NO_INTERNET(-1),
    OK(200),
    CACHE_CORRECT(304),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    PERMISSION_DENIED(403),
    NOT_FOUND(404),
    TIMEOUT(408),
    RATE_LIMIT(429),
    SERVER_ERROR(500);

    private final int code;

    HttpCode(int code) {
        this.code = code;
    }

    /**
     * Searches linearly by numeric value; any unlisted code, such as 502, maps to SERVER_ERROR.
     */
    public static HttpCode fromCode(int code) {
        for (HttpCode httpCode : values()) {
            if (httpCode.code == code) {
                return httpCode;
            }
        }
        return SERVER_ERROR;
    }

    public int getCode() {
        return code;
    }


}
