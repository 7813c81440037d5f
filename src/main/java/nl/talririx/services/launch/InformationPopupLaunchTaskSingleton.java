/*
 * Holds the shared InformationPopupLaunchTask and gives SingletonHolder the constructor reference
 * it uses to build the task from a Context.
 */
package nl.talririx.services.launch;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class InformationPopupLaunchTaskSingleton extends SingletonHolder<InformationPopupLaunchTask> {
    InformationPopupLaunchTaskSingleton() {
        super(InformationPopupLaunchTaskFactory.INSTANCE);
    }
}
