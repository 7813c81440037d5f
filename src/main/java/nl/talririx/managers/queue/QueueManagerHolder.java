/*
 * Exposes QueueManager through SingletonHolder, supplying QueueManagerFactory to build it from a
 * Context.
 */
package nl.talririx.managers.queue;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class QueueManagerHolder extends SingletonHolder<QueueManager> {

    QueueManagerHolder() {
        super(QueueManagerFactory.INSTANCE);
    }
}
