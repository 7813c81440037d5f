/*
 * Runnable given to ProgressButton.startProgress; when run, it invokes the fragment's current
 * buttonCallback, or does nothing if none is set.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class ButtonReadyRunnable implements Runnable {
    final RouteItemFragment fragment;

    @Override
    public final void run() {
        Function0<Unit> function0 = fragment.buttonCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    ButtonReadyRunnable(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
