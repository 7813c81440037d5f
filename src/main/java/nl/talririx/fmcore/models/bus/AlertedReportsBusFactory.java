/*
 * Supplies the alerted-reports bus to the Lazy in NotificationBuses. Each call to invoke builds a
 * new EventBus named BusAlertedReports that carries collections of reports, so sharing depends on
 * the Lazy calling it once.
 */
package nl.talririx.fmcore.models.bus;

import java.util.Collection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class AlertedReportsBusFactory extends Lambda<EventBus<Collection<AlertedReport>>> implements Function0<EventBus<Collection<AlertedReport>>> {
    public static final AlertedReportsBusFactory INSTANCE = new AlertedReportsBusFactory();

    AlertedReportsBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<Collection<AlertedReport>> invoke() {
        return new EventBus<>("BusAlertedReports");
    }
}
