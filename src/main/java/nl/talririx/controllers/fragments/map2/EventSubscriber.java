package nl.talririx.controllers.fragments.map2;

import rx.functions.Action1;

import nl.talririx.models.bus.RouteStateEvent;

final class EventSubscriber<T> implements Action1 {
    final ValsarenMapFragment fragment;

    /**
     * State 3 first runs onMapHidden. Every event, whatever its state, then reaches
     * onRouteUpdated.
     */
    @Override
    public final void call(Object o) {
        RouteStateEvent routeStateEvent = (RouteStateEvent) o;
        if (routeStateEvent.routeState == 3) {
            ValsarenMapFragment.onMapHidden(this.fragment);
        }
        ValsarenMapFragment.onRouteUpdated(this.fragment, routeStateEvent.route);
    }

    EventSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
