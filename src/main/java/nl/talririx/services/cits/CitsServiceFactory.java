package nl.talririx.services.cits;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Singleton holder for CitsService. Instances are built through CitsServiceConstructor.
 */
public final class CitsServiceFactory extends SingletonHolder<CitsService> {

    private CitsServiceFactory() {
        super(CitsServiceConstructor.INSTANCE);
    }

    // The marker argument only distinguishes this constructor from the private one
    public CitsServiceFactory(byte marker) {
        this();
    }

}
