package nl.talririx.tripregistration;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Holds the single service instance, which TripServiceFactory builds.
 */
public final class TripServiceCompanion extends SingletonHolder<TripRegistrationService> {
    private TripServiceCompanion() {
        super((Function1) TripServiceFactory.INSTANCE);
    }

    /**
     * marker is ignored.
     */
    public TripServiceCompanion(byte marker) {
        this();
    }
}
