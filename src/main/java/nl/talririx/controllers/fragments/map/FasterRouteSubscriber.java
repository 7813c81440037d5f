/*
 * Rx subscriber for alternative-route events that acts only when the state is FASTER_ROUTE_FOUND:
 * it builds a new AlternativeRouteSheet carrying the event and passes it to showIfNotShowing with
 * the fragment's current activity.
 */
package nl.talririx.controllers.fragments.map;

import rx.functions.Action1;

import nl.talririx.controllers.bottomsheets.route.AlternativeRouteSheet;
import nl.talririx.models.bus.AlternativeRouteEvent;
import nl.talririx.models.types.FasterRouteEvent;

final class FasterRouteSubscriber implements Action1<AlternativeRouteEvent> {
    final ValsarenMapFragment fragment;

    @Override
    public final void call(AlternativeRouteEvent alternativeRouteEvent) {
        if (alternativeRouteEvent.alternativeRouteState == FasterRouteEvent.FASTER_ROUTE_FOUND) {
            new AlternativeRouteSheet().setRouteEvent(alternativeRouteEvent).showIfNotShowing(this.fragment.getActivity());
        }
    }

    FasterRouteSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
