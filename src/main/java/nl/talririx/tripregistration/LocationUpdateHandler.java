/*
 * Takes each location from the bus subscription made in onStart, converts it to a LatLng and
 * passes it to appendRoute, which does the database work asynchronously.
 */
package nl.talririx.tripregistration;

import android.location.Location;

import nl.talririx.fmcore.geohash.LocationUtilsKt;

import rx.functions.Action1;

final class LocationUpdateHandler<T> implements Action1<Location> {
    final TripRegistrationService service;

    @Override
    public final void call(Location loc) {

        TripRegistrationService.appendRoute(this.service, LocationUtilsKt.toLatLng(loc));
    }

    LocationUpdateHandler(TripRegistrationService service) {
        this.service = service;
    }
}
