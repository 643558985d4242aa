package brarera.learn.english.main.utils.links;

import brarera.learn.english.BuildConfig;

/**
 * A static class containing essential URLs used throughout the application.
 * <p>
 * This includes the base URL for APIs.
 */
public final class Links {
    /**
     * The base URL for all API requests in the application.
     */
    public static final String BASE_URL = BuildConfig.DOMAIN + "/v1/";

    private Links() {
        // Private constructor to prevent instantiation
    }
}
