/*
 * Builds a fresh EventBus named "AverageSpeedThisJourney" when invoked, so it can be the
 * zero-argument initializer for a Kotlin lazy holder.
 */
package nl.talririx.models.bus;

import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.service.eventbus.EventBus;

final class AverageSpeedThisJourneyFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final AverageSpeedThisJourneyFactory INSTANCE = new AverageSpeedThisJourneyFactory();

    @Override
    public final Object invoke() {
        return new EventBus<>("AverageSpeedThisJourney");
    }

    AverageSpeedThisJourneyFactory() {
        // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
        super(0);
    }
}
