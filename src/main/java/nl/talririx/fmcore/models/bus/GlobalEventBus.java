/*
 * Creates the GlobalEvent bus for stop reasons on the first getGlobalEvent call and returns that
 * stored instance on every later call.
 */
package nl.talririx.fmcore.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;

/**
 * Used to broadcast general global events
 */
public final class GlobalEventBus {

    private static EventBus<ServiceStopReason> globalEvent;

    public static EventBus<ServiceStopReason> getGlobalEvent() {
        if (globalEvent == null) {
            // Unlike the other buses in this package, this one is built with a second argument, 1.
            globalEvent = new EventBus<>("GlobalEvent", 1);
        }
        return globalEvent;
    }
}
