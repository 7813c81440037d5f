/*
 * Runs on a background thread, queued by appendRoute, to extend the latest trip: it takes one
 * location, re-encodes the whole point list as a polyline string, moves the end time to now and
 * writes the trip back.
 */
package nl.talririx.tripregistration;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Adds a point to the current trip's route and moves its end time forward.
final class AppendRouteAction extends Lambda implements Function1 {
    final TripRegistrationService service;

    final LatLng point;

    @Override
    public final Object invoke(Object receiver) {
        Trip trip = TripRegistrationService.getCurrentTrip(this.service);

        List points = trip.getPoints();
        points.add(this.point);
        // The full list is encoded again for every new point, so the cost grows with the length of
        // the route.
        trip.encodedPath=PolyUtil.encode(points);
        trip.endTime=System.currentTimeMillis();
        TripRegistrationService.saveTrip(service, trip);
        return Unit.INSTANCE;
    }

    AppendRouteAction(TripRegistrationService service, LatLng point) {
        super(1);
        this.service = service;
        this.point = point;
    }
}
