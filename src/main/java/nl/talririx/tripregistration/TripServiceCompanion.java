package nl.talririx.tripregistration;

import nl.talririx.fmcore.singleton.SingletonHolder;
import kotlin.jvm.functions.Function1;


/**
 * Holds the single service instance, which TripServiceFactory builds.
 */
public final class TripServiceCompanion extends SingletonHolder<TripRegistrationService> {
    private TripServiceCompanion() {
        super(TripServiceFactory.INSTANCE);
    }

    /**
     * marker is ignored.
     */
    public TripServiceCompanion(byte marker) {
        this();
    }
}
