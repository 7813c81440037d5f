/*
 * Adapts a Kotlin no-argument function to a Runnable so it can be posted to the timeout Handler.
 */
package nl.talririx.managers.purchase;

import kotlin.jvm.functions.Function0;

final class TimeoutRunnable implements Runnable {
    final Function0 action;

    @Override
    public final void run() {
        this.action.invoke();
    }

    TimeoutRunnable(Function0 action) {
        this.action = action;
    }
}
