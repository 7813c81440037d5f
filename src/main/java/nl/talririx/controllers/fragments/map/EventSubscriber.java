package nl.talririx.controllers.fragments.map;

import rx.functions.Action1;

import nl.talririx.models.bus.RouteEvent2;

final class EventSubscriber implements Action1<RouteEvent2> {
    final ValsarenMapFragment fragment;

    /**
     * State 3 first runs onMapHidden. Every event, whatever its state, then reaches
     * onRouteUpdated.
     */
    @Override
    public final void call(RouteEvent2 routeStateEvent) {
        if (routeStateEvent.routeState == 3) {
            ValsarenMapFragment.onMapHidden(this.fragment);
        }
        ValsarenMapFragment.onRouteUpdated(this.fragment, routeStateEvent.talririxRoute);
    }

    EventSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
