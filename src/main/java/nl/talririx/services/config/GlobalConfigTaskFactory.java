/*
 * Holder for GlobalConfigTask whose only setup is the shared constructor function; the byte
 * constructor ignores its argument.
 */
package nl.talririx.services.config;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class GlobalConfigTaskFactory extends SingletonHolder<GlobalConfigTask> {

	private GlobalConfigTaskFactory() {
		super(GlobalConfigTaskConstructor.INSTANCE);
	}

	public GlobalConfigTaskFactory(byte marker) {
		this();
	}
}
