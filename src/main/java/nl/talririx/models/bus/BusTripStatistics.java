/*
 * Holds the trip-statistics event buses as static Kotlin lazy fields, each paired with a factory
 * singleton that builds its bus. A getter's first getValue call runs that factory. Kotlin's
 * default lazy mode synchronizes that first call, so concurrent callers still trigger one
 * construction. Every later call returns the cached instance, so all callers of a getter share the
 * same bus.
 */
package nl.talririx.models.bus;

import kotlin.Lazy;

import nl.talririx.fmcore.service.eventbus.EventBus;

// Each bus is created lazily on first access.
public final class BusTripStatistics {

    /**
     * The holder object is created when the class initializes, but the bus inside it is only built
     * on the first getValue.
     */
    private static final Lazy resetStatisticsHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) ResetStatisticsFactory.INSTANCE);

    public static final EventBus<Integer> getResetStatistics() {
        // The raw cast checks only that the value is an EventBus; the Integer element type in the
        // return type is not verified at runtime.
        return (EventBus) resetStatisticsHolder.getValue();
    }

    private static final Lazy averageSpeedThisJourneyHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) AverageSpeedThisJourneyFactory.INSTANCE);

    private static final Lazy zeroToHundredStartedHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) ZeroToHundredStartedFactory.INSTANCE);

    public static final EventBus<Boolean> getZeroToHundredStarted() {
        return (EventBus) zeroToHundredStartedHolder.getValue();
    }

    private static final Lazy zeroToHundredChangedHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) ZeroToHundredChangedFactory.INSTANCE);

    public static final EventBus<Long> getZeroToHundredChanged() {
        return (EventBus) zeroToHundredChangedHolder.getValue();
    }

    private static final Lazy highestSpeedChangedHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) HighestSpeedChangedFactory.INSTANCE);

    public static final EventBus<Integer> getHighestSpeedChanged() {
        return (EventBus) highestSpeedChangedHolder.getValue();
    }

    private static final Lazy tripStartTimeHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) TripStartTimeFactory.INSTANCE);

    /**
     * Trip and journey start times use separate holders and factories, so each getter returns its
     * own EventBus instance even though both carry Long values.
     */
    public static final EventBus<Long> getTripStartTime() {
        return (EventBus) tripStartTimeHolder.getValue();
    }

    private static final Lazy journeyStartTimeHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) JourneyStartTimeFactory.INSTANCE);

    public static final EventBus<Long> getJourneyStartTime() {
        return (EventBus) journeyStartTimeHolder.getValue();
    }

    private static final Lazy totalDistanceHolder =
            kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) TotalDistanceFactory.INSTANCE);

    public static final EventBus<Integer> getTotalDistance() {
        return (EventBus) totalDistanceHolder.getValue();
    }
}
