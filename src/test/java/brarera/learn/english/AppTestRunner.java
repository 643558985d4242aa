package brarera.learn.english;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.BackendServer;

/**
 * Robolectric with the backend stand-in: the stand-in starts once, outside the sandbox, before any
 * app class reads BuildConfig.DOMAIN, and the app reaches it through the system property app.domain.
 * Its classes are shared with the sandbox, so that tests see the same server and its kept state
 * (BackendServer.store()). Each test gets a sandbox of its own, as each start of the app is a new
 * process (the app sets up process-wide singletons once).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendServer.startForApp();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
