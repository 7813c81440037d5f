/*
 * Holds a set of managed services registered as listeners, with a shared lock that guards
 * additions. isActive reports false unless a subclass overrides it.
 */
package nl.talririx.fmcore.listeners;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.service.lifecycle.ManagedService;

public abstract class ListenerHolder {

    /**
     * Public, so other code can synchronize on the same monitor that addListener holds.
     */
    public final Object lock = new Object();

    public final Set<ManagedService> listeners = Collections.synchronizedSet(new HashSet<ManagedService>());

    protected final void addListener(ManagedService listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public boolean isActive() {
        return false;
    }

}
