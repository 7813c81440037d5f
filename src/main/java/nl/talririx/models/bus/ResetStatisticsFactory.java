/*
 * Creates the "ResetStatistics" EventBus on invoke, acting as the lazy initializer behind
 * BusTripStatistics.getResetStatistics, which caches the one result.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class ResetStatisticsFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ResetStatisticsFactory INSTANCE = new ResetStatisticsFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("ResetStatistics");
    }

    ResetStatisticsFactory() {
        super(0);
    }
}
