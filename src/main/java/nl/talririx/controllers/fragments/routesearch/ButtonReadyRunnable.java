package nl.talririx.controllers.fragments.routesearch;

import c.e.a.a_2;
import c.o;

/**
 * Handed to startProgress, it runs the same buttonCallback as a tap on the start button.
 */
final class ButtonReadyRunnable implements Runnable {
    final RouteItemFragment fragment;

    @Override
    public final void run() {
        a_2<o> function0 = fragment.buttonCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    ButtonReadyRunnable(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
