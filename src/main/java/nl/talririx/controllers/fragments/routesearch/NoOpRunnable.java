/*
 * Runnable that does nothing, passed where a callback is required but no follow-up work is needed.
 */
package nl.talririx.controllers.fragments.routesearch;

final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
