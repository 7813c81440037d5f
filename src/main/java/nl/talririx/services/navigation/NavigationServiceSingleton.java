package nl.talririx.services.navigation;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Navigation Holder Class
 */
public final class NavigationServiceSingleton extends SingletonHolder<NavigationService> {

    private NavigationServiceSingleton() {
        super((Function1) NavigationServiceFactory.INSTANCE);
    }

    /**
     * The byte argument is ignored. This only delegates to the private constructor.
     */
    public NavigationServiceSingleton(byte marker) {
        this();
    }
}
