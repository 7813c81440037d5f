/*
 * Creates the "JourneyStartTime" EventBus on invoke, used as the lazy initializer behind
 * BusTripStatistics.getJourneyStartTime, which caches the single result.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class JourneyStartTimeFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final JourneyStartTimeFactory INSTANCE = new JourneyStartTimeFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("JourneyStartTime");
    }

    JourneyStartTimeFactory() {
        super(0);
    }
}
