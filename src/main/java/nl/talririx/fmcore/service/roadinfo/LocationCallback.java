/*
 * Rx action that hands each emitted Location to the service's onLocationChanged. The item is cast
 * unchecked, so the source must emit Location objects.
 */
package nl.talririx.fmcore.service.roadinfo;

import android.location.Location;

import rx.functions.Action1;

final class LocationCallback<T> implements Action1 {
    final RoadInfoService service;

    @Override
    public final void call(Object o) {
        final Location it = (Location)o;
        RoadInfoService.onLocationChanged(this.service, it);
    }

    LocationCallback(RoadInfoService service) {
        this.service = service;
    }
}
