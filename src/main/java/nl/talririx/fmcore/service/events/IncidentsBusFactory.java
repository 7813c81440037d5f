/*
 * Builds the EventBus named IncidentsInArea; AreaBuses passes INSTANCE to kotlin.lazy, which calls
 * invoke once, so one bus results however often it is read.
 */
package nl.talririx.fmcore.service.events;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class IncidentsBusFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final IncidentsBusFactory INSTANCE = new IncidentsBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus("IncidentsInArea");
    }

    IncidentsBusFactory() {
        super(0);
    }
}
