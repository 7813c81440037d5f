/*
 * Creates the EventBus named "totalDistance" on invoke, serving as the lazy initializer behind
 * BusTripStatistics.getTotalDistance, which caches the one result.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class TotalDistanceFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final TotalDistanceFactory INSTANCE = new TotalDistanceFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("totalDistance");
    }

    TotalDistanceFactory() {
        super(0);
    }
}
