package brarera.learn.english.main.utils.links;

/**
 * A static class containing essential URLs used throughout the application.
 * <p>
 * This includes the base URL for APIs.
 */
public final class Links {
    /**
     * The base URL for all API requests in the application.
     */
    public static final String BASE_URL = "https://api.learning-app.example/v1/";

    private Links() {
        // Private constructor to prevent instantiation
    }
}
