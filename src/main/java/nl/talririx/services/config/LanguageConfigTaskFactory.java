/*
 * Holder for LanguageConfigTask whose only setup is the shared constructor function; the byte
 * constructor ignores its argument.
 */
package nl.talririx.services.config;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class LanguageConfigTaskFactory extends SingletonHolder<LanguageConfigTask> {

	private LanguageConfigTaskFactory() {
		super(LanguageConfigTaskConstructor.INSTANCE);
	}

	public LanguageConfigTaskFactory(byte marker) {
		this();
	}
}
