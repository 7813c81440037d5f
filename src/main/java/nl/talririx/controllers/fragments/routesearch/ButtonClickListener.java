/*
 * Forwards a tap on the start-route button to the fragment's buttonCallback. The callback is read
 * at tap time, so one set after the listener was installed is still used, and a null callback
 * makes the tap do nothing.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class ButtonClickListener implements View.OnClickListener {
    final RouteItemFragment fragment;

    @Override
    public final void onClick(View view) {
        Function0<Unit> function0 = fragment.buttonCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    ButtonClickListener(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
