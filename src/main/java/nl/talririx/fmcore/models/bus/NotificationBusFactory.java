/*
 * Zero-argument factory for the notification bus. Each invoke returns a new EventBus of
 * NotificationEvent named BusNotificationEvent, and the Lazy in NotificationBuses ensures it runs
 * only once.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class NotificationBusFactory extends Lambda<EventBus<NotificationEvent>> implements Function0<EventBus<NotificationEvent>> {
    public static final NotificationBusFactory INSTANCE = new NotificationBusFactory();

    NotificationBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<NotificationEvent> invoke() {
        return new EventBus<>("BusNotificationEvent");
    }
}
