package nl.talririx.storage;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Hands TripStore's Context constructor to SingletonHolder as the factory.
 */
public final class TripStoreFactory extends SingletonHolder<TripStore> {

    private TripStoreFactory() {
        super(TripStore::new);
    }

    // marker parameter, keeps the no-argument constructor private
    public TripStoreFactory(byte marker) {
        this();
    }
}
