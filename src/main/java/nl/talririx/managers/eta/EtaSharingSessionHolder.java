/*
 * Supplies SingletonHolder with the EtaSharingSession factory; the byte constructor only gives
 * access to the private one.
 */
package nl.talririx.managers.eta;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class EtaSharingSessionHolder extends SingletonHolder<EtaSharingSession> {
    private EtaSharingSessionHolder() {
        super((Function1)EtaSharingSessionFactory.factory);
    }

    public EtaSharingSessionHolder(byte marker) {
        this();
    }
}
