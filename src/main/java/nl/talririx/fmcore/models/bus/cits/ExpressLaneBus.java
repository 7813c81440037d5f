/*
 * Keeps one Boolean bus for the express-lane open state.
 */
package nl.talririx.fmcore.models.bus.cits;

import nl.talririx.fmcore.service.eventbus.EventBus;

public final class ExpressLaneBus {

    private static EventBus<Boolean> expressLaneOpen;

    /**
     * The getter is synchronized, so concurrent first calls cannot each create a separate bus, and
     * all callers get the same instance.
     */
    public synchronized static EventBus<Boolean> getExpressLaneOpen() {
        if (expressLaneOpen == null) {
            expressLaneOpen = new EventBus<>("busExpressLaneOpen");
        }
        return expressLaneOpen;
    }
}
