/*
 * Invokes the fragment's toggleCallback on every change of the directions check box, ignoring the
 * new checked state. It is installed in onViewCreated, and nothing happens while the callback is
 * null.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class DirectionsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RouteItemFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Function0<Unit> callback = fragment.toggleCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    DirectionsToggleListener(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
