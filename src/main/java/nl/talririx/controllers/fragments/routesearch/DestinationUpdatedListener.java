/*
 * Receives a destination edited in the route select sheet and passes it to the fragment without
 * recalculating routes.
 */
package nl.talririx.controllers.fragments.routesearch;

import nl.talririx.controllers.bottomsheets.route.RouteSelectListener;
import nl.talririx.models.data.destination.DestinationItem;

final class DestinationUpdatedListener implements RouteSelectListener {
    final RouteSelectFragment fragment;

    @Override
    public void onDestinationSelected(DestinationItem updatedDestinationItem) {
        // Results that arrive after the fragment has been removed from its activity are dropped.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.setDestination(updatedDestinationItem, false);
    }

    DestinationUpdatedListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
