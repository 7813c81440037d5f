/*
 * Reasons for a service stop, carried as events on the GlobalEventBus.
 */
package nl.talririx.fmcore.models.bus;

public enum ServiceStopReason {
    APP_AUTO_CLOSED,
    SERVICE_STOPPED
}
