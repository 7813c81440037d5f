/*
 * Returns one Boolean EventBus named NightmodeBus, made on the first call; the method synchronizes
 * on the class, so concurrent first calls create just one.
 */
package nl.talririx.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class NightmodeBusProvider {
    private static EventBus<Boolean> nightmodeBus;

    public static final synchronized EventBus<Boolean> getNightmodeBus() {
        if (NightmodeBusProvider.nightmodeBus == null) {
            nightmodeBus = new EventBus("NightmodeBus");
        }
        return NightmodeBusProvider.nightmodeBus;
    }
}
