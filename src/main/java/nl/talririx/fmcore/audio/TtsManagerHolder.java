/*
 * Singleton holder for TtsManager, built from a Context through the TtsManagerFactory constructor
 * reference.
 */
package nl.talririx.fmcore.audio;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class TtsManagerHolder extends SingletonHolder<TtsManager> {
    private TtsManagerHolder() {
        super(TtsManagerFactory.INSTANCE);
    }

    public TtsManagerHolder(byte b) {
        this();
    }
}
