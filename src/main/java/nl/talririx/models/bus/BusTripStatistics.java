package nl.talririx.models.bus;

import c.c_2;

import nl.talririx.fmcore.service.eventbus.EventBus;

// Each bus is created lazily on first access.
public final class BusTripStatistics {

    /**
     * Each statistic pairs a private holder, built from its factory's single INSTANCE, with a
     * public getter. Add new statistics the same way.
     */
    private static final c_2 resetStatisticsHolder =
            c.d_2.a((c.e.a.a_2) ResetStatisticsFactory.INSTANCE);

    public static final EventBus<Integer> getResetStatistics() {
        // The cast is unchecked, so Integer is not enforced at runtime. Whoever posts here and
        // whoever listens must agree on the payload type.
        return (EventBus) resetStatisticsHolder.a();
    }

    private static final c_2 averageSpeedThisJourneyHolder =
            c.d_2.a((c.e.a.a_2) AverageSpeedThisJourneyFactory.INSTANCE);

    private static final c_2 zeroToHundredStartedHolder =
            c.d_2.a((c.e.a.a_2) ZeroToHundredStartedFactory.INSTANCE);

    public static final EventBus<Boolean> getZeroToHundredStarted() {
        return (EventBus) zeroToHundredStartedHolder.a();
    }

    private static final c_2 zeroToHundredChangedHolder =
            c.d_2.a((c.e.a.a_2) ZeroToHundredChangedFactory.INSTANCE);

    public static final EventBus<Long> getZeroToHundredChanged() {
        return (EventBus) zeroToHundredChangedHolder.a();
    }

    private static final c_2 highestSpeedChangedHolder =
            c.d_2.a((c.e.a.a_2) HighestSpeedChangedFactory.INSTANCE);

    public static final EventBus<Integer> getHighestSpeedChanged() {
        return (EventBus) highestSpeedChangedHolder.a();
    }

    /**
     * Trip and journey start times use separate factories, so each gets its own bus object.
     */
    private static final c_2 tripStartTimeHolder =
            c.d_2.a((c.e.a.a_2) TripStartTimeFactory.INSTANCE);

    public static final EventBus<Long> getTripStartTime() {
        return (EventBus) tripStartTimeHolder.a();
    }

    private static final c_2 journeyStartTimeHolder =
            c.d_2.a((c.e.a.a_2) JourneyStartTimeFactory.INSTANCE);

    public static final EventBus<Long> getJourneyStartTime() {
        return (EventBus) journeyStartTimeHolder.a();
    }

    private static final c_2 totalDistanceHolder =
            c.d_2.a((c.e.a.a_2) TotalDistanceFactory.INSTANCE);

    public static final EventBus<Integer> getTotalDistance() {
        return (EventBus) totalDistanceHolder.a();
    }
}
