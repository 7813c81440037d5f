/*
 * Supplies SingletonHolder with the EtaShareManager factory; the byte constructor only gives
 * access to the private one.
 */
package nl.talririx.managers.eta;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class EtaShareManagerHolder extends SingletonHolder<EtaShareManager> {
    private EtaShareManagerHolder() {
        super((Function1)EtaShareManagerFactory.factory);
    }

    public EtaShareManagerHolder(byte marker) {
        this();
    }
}
