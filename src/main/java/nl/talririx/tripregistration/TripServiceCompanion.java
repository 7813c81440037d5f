/*
 * This is the singleton holder for TripRegistrationService, and it gives TripServiceFactory to
 * SingletonHolder as the creator.
 */
package nl.talririx.tripregistration;

import nl.talririx.fmcore.singleton.SingletonHolder;


public final class TripServiceCompanion extends SingletonHolder<TripRegistrationService> {
    private TripServiceCompanion() {
        super(TripServiceFactory.INSTANCE);
    }

    public TripServiceCompanion(byte marker) {
        this();
    }
}
