/*
 * Creates the "TripStartTime" EventBus on invoke, serving as the lazy initializer behind
 * BusTripStatistics.getTripStartTime, which caches the single instance it returns.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class TripStartTimeFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final TripStartTimeFactory INSTANCE = new TripStartTimeFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("TripStartTime");
    }

    TripStartTimeFactory() {
        super(0);
    }
}
