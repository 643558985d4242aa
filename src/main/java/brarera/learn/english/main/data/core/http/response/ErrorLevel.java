/*
 * Categories of failure reported with an error, each tied to the lowercase string used for it.
 */
package brarera.learn.english.main.data.core.http.response;

public enum ErrorLevel {
    ROUTING_SERVER("routing"),
    VALIDATION_SERVER("validation"),
    AUTHENTICATION_SERVER("authentication"),
    PERMISSION_SERVER("permission"),
    SERVICE_SERVER("service"),
    DB_SERVER("db"),
    RESPONSE_SERVER("response"),
    UNKNOWN_SERVER("unknown"),
    CLIENT_NETWORK("client_network");

    private final String level;

    ErrorLevel(String level) {
        this.level = level;
    }

    /**
     * Matches each level string case-insensitively, so "DB" gives DB_SERVER; null or any unmatched
     * string gives UNKNOWN_SERVER.
     */
    public static ErrorLevel fromString(String level) {
        for (ErrorLevel errorLevel : values()) {
            if (errorLevel.level.equalsIgnoreCase(level)) {
                return errorLevel;
            }
        }
        return UNKNOWN_SERVER;
    }

    public String getLevel() {
        return level;
    }


}
