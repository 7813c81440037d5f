/*
 * Keeps one NavigationService, which SingletonHolder creates on demand by calling
 * NavigationServiceFactory.INSTANCE with a Context.
 */
package nl.talririx.services.navigation;

import nl.talririx.fmcore.singleton.SingletonHolder;


/**
 * Navigation Holder Class
 */
public final class NavigationServiceSingleton extends SingletonHolder<NavigationService> {

    private NavigationServiceSingleton() {
        super(NavigationServiceFactory.INSTANCE);
    }

    public NavigationServiceSingleton(byte marker) {
        this();
    }
}
