/*
 * After the map finishes loading, passes the current destination's location to handleLocation so
 * parking near it can be requested. Nothing happens when there is no destination or it has no
 * location.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

import nl.talririx.models.data.destination.DestinationItem;

final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final RouteSelectFragment fragment;

    @Override
    public void onMapLoaded() {
        DestinationItem destination = this.fragment.destinationItem;
        if (destination != null) {
            Location location = destination.getLocation();
            if (location != null) {
                this.fragment.handleLocation(location);
            }
        }
    }

    MapLoadedListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
