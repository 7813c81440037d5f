/*
 * Builds the EventBus named SpeedTrapsInArea; AreaBuses passes INSTANCE to kotlin.lazy, which
 * calls invoke once, so one bus results however often it is read.
 */
package nl.talririx.fmcore.service.events;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class SpeedTrapsBusFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final SpeedTrapsBusFactory INSTANCE = new SpeedTrapsBusFactory();

    @Override
    public final Object invoke() {
        return new EventBus("SpeedTrapsInArea");
    }

    SpeedTrapsBusFactory() {
        super(0);
    }
}
