package nl.talririx.services.datausage;

import c.e.a.b_2;

import nl.talririx.fmcore.i.singleton.SingletonHolder;

/**
 * Holds the single DataUsageService, created by DataUsageServiceFactory from a Context.
 */
public final class DataUsageServiceCompanion extends SingletonHolder<DataUsageService> {
    private DataUsageServiceCompanion() {
        super((b_2)DataUsageServiceFactory.INSTANCE);
    }

    public DataUsageServiceCompanion(byte marker) {
        this();
    }
}
