/*
 * Overrides only the per-method instrumentation configuration. Adding a package name unique to the
 * method makes each method's configuration distinct, and Robolectric builds one sandbox per
 * distinct configuration. The localserver package is excluded from sandbox loading.
 */
package nl.talririx;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test method in its own Robolectric sandbox, so the app's statics and singletons start empty for every
 * method, as in a new process on a phone (the app binds them to the first Application it sees).
 */
public class FreshAppRunner extends RobolectricTestRunner {

    public FreshAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A configuration that differs per method gets a sandbox of its own; the package named holds no class.
        // The local server stays one for the whole run, outside the sandboxes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("fresh." + method.getName())
                .doNotAcquirePackage("localserver")
                .build();
    }
}
