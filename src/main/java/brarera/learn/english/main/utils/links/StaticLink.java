package brarera.learn.english.main.utils.links;

public class StaticLink {

    /**
     * Compile-time constant, so classes using it must be recompiled after changes.
     */
    public static final String BASE_URL = "https://api.sample-app.example/v1/";

}
