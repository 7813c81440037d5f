/*
 * Passes SensorDataRecorderFactory's shared instance to the SingletonHolder base, typed to
 * SensorDataRecorder; the byte argument is ignored.
 */
package nl.talririx.factory;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class ProviderHolder extends SingletonHolder<SensorDataRecorder> {
    private ProviderHolder() {
        super(SensorDataRecorderFactory.instance);
    }

    public ProviderHolder(byte marker) {
        this();
    }
}
