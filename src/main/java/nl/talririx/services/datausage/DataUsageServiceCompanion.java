package nl.talririx.services.datausage;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

/**
 * Holds the single DataUsageService, created by DataUsageServiceFactory from a Context.
 */
public final class DataUsageServiceCompanion extends SingletonHolder<DataUsageService> {
    private DataUsageServiceCompanion() {
        super((Function1)DataUsageServiceFactory.INSTANCE);
    }

    public DataUsageServiceCompanion(byte marker) {
        this();
    }
}
