/*
 * Singleton holder for AppLaunchManager that uses AppLaunchManagerCreator as its factory; the byte
 * constructor only forwards.
 */
package nl.talririx.managers.launch;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class AppLaunchManagerSingleton extends SingletonHolder<AppLaunchManager> {

    private AppLaunchManagerSingleton() {
        super((Function1) AppLaunchManagerCreator.INSTANCE);
    }

    public AppLaunchManagerSingleton(byte marker) {
        this();
    }

}
