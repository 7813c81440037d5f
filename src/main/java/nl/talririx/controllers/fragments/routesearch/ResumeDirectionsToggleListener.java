/*
 * Same behaviour as the listener set in onViewCreated: on each check change it invokes the
 * fragment's current toggleCallback, if any, without passing the new state. onResume installs it
 * after re-syncing the box with the preference.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class ResumeDirectionsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RouteItemFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Function0<Unit> callback = fragment.toggleCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    ResumeDirectionsToggleListener(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
