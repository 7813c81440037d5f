/*
 * Receives route events as an RxJava Action1 and hands each one to static helpers of the map
 * fragment it holds.
 */
package nl.talririx.controllers.fragments.map;

import rx.functions.Action1;

import nl.talririx.models.bus.RouteEvent;

final class EventSubscriber implements Action1<RouteEvent> {
    /**
     * The fragment that every event updates, set once by the constructor.
     */
    final ValsarenMapFragment fragment;

    /**
     * State 3 first runs onMapHidden. Every event, whatever its state, then reaches
     * onRouteUpdated.
     */
    @Override
    public final void call(RouteEvent routeStateEvent) {
        if (routeStateEvent.routeState == 3) {
            ValsarenMapFragment.onMapHidden(this.fragment);
        }
        // This runs after onMapHidden, so for state 3 the route update follows the hide.
        ValsarenMapFragment.onRouteUpdated(this.fragment, routeStateEvent.talririxRoute);
    }

    EventSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
