/*
 * Exposes ManagerConfig through SingletonHolder, using ManagerConfigFactory to build it from a
 * Context.
 */
package nl.talririx.managers.reports;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class ManagerConfigHolder extends SingletonHolder<ManagerConfig> {
    ManagerConfigHolder() {
        super(ManagerConfigFactory.INSTANCE);
    }
}
