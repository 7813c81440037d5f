/*
 * Holds the shared FmProLaunchTask and gives SingletonHolder the constructor reference that builds
 * it from a Context.
 */
package nl.talririx.services.launch;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class FmProLaunchTaskSingleton extends SingletonHolder<FmProLaunchTask> {
    FmProLaunchTaskSingleton() {
        super(FmProLaunchTaskFactory.INSTANCE);
    }
}
