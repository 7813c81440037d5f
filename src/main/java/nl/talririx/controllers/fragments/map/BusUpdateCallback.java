/*
 * Route event subscriber that tells the main drawer activity's showTabs whether the event has no
 * route. It does nothing when the fragment's activity is gone or is not a MainDrawerActivity.
 */
package nl.talririx.controllers.fragments.map;

import android.support.v4.app.FragmentActivity;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.models.bus.RouteEvent;

import rx.functions.Action1;

final class BusUpdateCallback<T> implements Action1 {

    final MainMapFragment fragment;

    BusUpdateCallback(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // rx.functions.Action1
    public final void call(Object o) {
        RouteEvent event = (RouteEvent) o;
        FragmentActivity activity = this.fragment.getActivity();
        // The cast is guarded, so other host activities give null rather than an exception.
        MainDrawerActivity mainDrawerActivity = !(activity instanceof MainDrawerActivity) ? null : (MainDrawerActivity) activity;
        if (mainDrawerActivity != null) {
            mainDrawerActivity.showTabs(event.talririxRoute == null);
        }
    }
}
