package brarera.learn.english;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Robolectric with the backend stand-in: the stand-in starts once, outside the sandbox, before any
 * app class reads BuildConfig.DOMAIN, and the app reaches it through the system property app.domain.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendServer.startForApp();
    }
}
