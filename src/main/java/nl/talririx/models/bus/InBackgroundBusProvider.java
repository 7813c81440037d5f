/*
 * Lazily creates one Boolean EventBus named InBackground on the first request and returns that
 * same instance afterward.
 */
package nl.talririx.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class InBackgroundBusProvider {
    private static EventBus<Boolean> simpleEvent;

    public static final EventBus<Boolean> getInBackgroundBus() {
        if (simpleEvent == null) {
            simpleEvent = new EventBus("InBackground");
        }
        return simpleEvent;
    }
}
