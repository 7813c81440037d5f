package nl.talririx.controllers.fragments.parking;

import android.location.Location;

import c.e.b.l;
import c.e.b.x;

import f.c.b_2;
import f.n;

/**
 * Reacts to a location emission by dropping the subscription stored in locationRef.a, then
 * centering the map on that location.
 */
final class LocationUpdateAction<T> implements b_2 {
    final ParkingLocationMapFragment fragment;
    final x locationRef;

    @Override
    public final void call(Object value) {
        Location location = (Location) value;
        // locationRef.a may still be null when this runs, so removal is skipped rather than
        // passing null on.
        if (this.locationRef.a != null) {
            this.fragment.removeSubscription((n) this.locationRef.a);
        }
        ParkingLocationMapFragment parkingLocationMapFragment = this.fragment;
        l.a(location, "it");
        ParkingLocationMapFragment.centerOnLocation(parkingLocationMapFragment, location);
    }

    LocationUpdateAction(ParkingLocationMapFragment parkingLocationMapFragment, x xVar) {
        this.fragment = parkingLocationMapFragment;
        this.locationRef = xVar;
    }
}
