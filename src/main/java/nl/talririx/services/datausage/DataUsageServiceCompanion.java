/*
 * Static holder for the shared DataUsageService, built through SingletonHolder's factory; the byte
 * constructor ignores its argument.
 */
package nl.talririx.services.datausage;

import nl.talririx.fmcore.singleton.SingletonHolder;


public final class DataUsageServiceCompanion extends SingletonHolder<DataUsageService> {
    private DataUsageServiceCompanion() {
        super(DataUsageServiceFactory.INSTANCE);
    }

    public DataUsageServiceCompanion(byte marker) {
        this();
    }
}
