package nl.talririx.models.bus;

import c.e.b.m;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class ResetStatisticsFactory extends m implements c.e.a.a_2 {
    public static final ResetStatisticsFactory INSTANCE = new ResetStatisticsFactory();

    @Override
    public final Object invoke() {
        // The diamond infers EventBus<Object> here, so Integer is fixed only by the getter's cast.
        return new EventBus<>("ResetStatistics");
    }

    ResetStatisticsFactory() {
        super(0);
    }
}
