/*
 * Holds the shared Parking4411LaunchTask and gives SingletonHolder the ServiceTaskFactory
 * constructor reference that builds it from a Context.
 */
package nl.talririx.services.launch;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class ServiceTaskSingleton extends SingletonHolder<Parking4411LaunchTask> {
    ServiceTaskSingleton() {
        super(ServiceTaskFactory.INSTANCE);
    }
}
