/*
 * Map-loaded callback that, once the map has finished loading, adds a marker for one parking
 * location to the fragment reached through the owning ActiveSessionAction.
 */
package nl.talririx.controllers.fragments.parking;

import com.google.android.gms.maps.GoogleMap;

import nl.talririx.services.parking.model.common.Parking4411Location;

final class ActiveLocationMapCallback implements GoogleMap.OnMapLoadedCallback {
    final Parking4411Location location;
    final ActiveSessionAction owner;

    @Override
    public final void onMapLoaded() {
        ParkingLocationMapFragment.addLocationMarkerFor(this.owner.fragment, this.location);
    }

    /**
     * Keeps the owning action rather than the fragment itself, and reaches the fragment through
     * owner.fragment only when the map reports it has loaded.
     */
    ActiveLocationMapCallback(Parking4411Location parking4411Location, ActiveSessionAction activeSessionAction) {
        this.location = parking4411Location;
        this.owner = activeSessionAction;
    }
}
