/*
 * Builds the EventBus named AvgSpeedChecksInArea; AreaBuses passes INSTANCE to kotlin.lazy, which
 * calls invoke once, so one bus results however often it is read.
 */
package nl.talririx.fmcore.service.events;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class AvgSpeedChecksBusFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final AvgSpeedChecksBusFactory INSTANCE = new AvgSpeedChecksBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus("AvgSpeedChecksInArea");
    }

    AvgSpeedChecksBusFactory() {
        super(0);
    }
}
