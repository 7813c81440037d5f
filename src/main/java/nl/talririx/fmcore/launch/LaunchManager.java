/*
 * Tracks a set of background launch tasks and a set of listeners waiting for the launch to finish.
 * runLaunchTasks attaches this manager to every task, and each task reports back through
 * onComplete. Once every task reports isCancelled, the tasks are detached, launched is set, and
 * each waiting listener is called once and then removed. Listeners added after that point are
 * called at once.
 */
package nl.talririx.fmcore.launch;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;

public abstract class LaunchManager implements CompletionCallback {

    private final Set<BackgroundWorker> launchTasks = Collections.synchronizedSet(new HashSet<BackgroundWorker>());

    private final Set<LaunchListener> callbacks = Collections.synchronizedSet(new HashSet<LaunchListener>());

    public boolean launched;

    public final void addLaunchTask(BackgroundWorker launchTask) {
        launchTasks.add(launchTask);
    }

    /**
     * Must run after all tasks have been added, since tasks added later are not attached.
     */
    public final void runLaunchTasks() {

        for (BackgroundWorker baseLaunchTask1 : launchTasks) {
            baseLaunchTask1.attach(this);
        }

    }

    @Override
    public final void onComplete() {
        // Completions that arrive after the launch has finished are ignored.
        if (launched) {
            return;
        }

        finishLaunch();
    }

    private synchronized void finishLaunch() {
        boolean allTasksHaveFinished = true;
        for (BackgroundWorker baseLaunchTask : launchTasks) {
            // The check stops at the first task whose isCancelled is false. An empty task set
            // counts as finished.
            if (!baseLaunchTask.isCancelled()) {
                new StringBuilder("Launch task not finished yet: ").append(baseLaunchTask.getName());
                allTasksHaveFinished = false;
                break;
            }
        }

        if (allTasksHaveFinished) {

            // detach
            for (BackgroundWorker baseLaunchTask : launchTasks) {
                baseLaunchTask.detach();
            }

            // launched is set before the listeners are notified, so a listener that registers
            // another callback from onLaunchFinished gets that callback called directly.
            launched = true;

            for (Iterator<LaunchListener> iterator = callbacks.iterator(); iterator.hasNext(); ) {
                LaunchListener callback = iterator.next();
                callback.onLaunchFinished();
                // Each listener is removed after it is called, so it fires only once.
                iterator.remove();
            }

        }
    }

    public final void addLaunchCallback(LaunchListener callback) {
        if (launched) {
            callback.onLaunchFinished();
            return; // not registering a callback. It's triggered already.
        }

        callbacks.add(callback);
    }

}
