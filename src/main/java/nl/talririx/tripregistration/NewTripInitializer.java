package nl.talririx.tripregistration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.managers.location.LocationInfoFetcher;
import nl.talririx.util.AppPreferences;

// Completes the current trip in the background: addresses, default target and distance.
final class NewTripInitializer extends Lambda implements Function1 {

    final TripRegistrationService service;

    @Override
    public final Object invoke(Object receiver) {
        // Only a trip still being recorded is completed (none while registration was off); one that
        // got no point (no drive) is dropped.
        TripDao dao = TripRoomDatabase.getInstance(this.service.context).tripDao();
        Trip trip = dao.getLatestTrip();
        if (trip == null || !trip.active) return Unit.INSTANCE;
        if (trip.getPoints().isEmpty()) { dao.deleteTrip(trip); return Unit.INSTANCE; }

        trip.startAddress=LocationInfoFetcher.INSTANCE.fetchLocationInfo(trip.getStart(),this.service.context).description;
        trip.endAddress=LocationInfoFetcher.INSTANCE.fetchLocationInfo(trip.getEnd(),this.service.context).description;
        Integer defaultTarget = AppPreferences.getInt(this.service.context,AppPreferences.tripregistrationDefaultTripgoal);
        trip.status=defaultTarget;
        trip.distance=trip.getDistance();
        // The trip is stored with isDriving 0, which marks it as no longer active.
        trip.active=false;

        // A single update writes all fields set above.
        TripRegistrationService.saveTrip(this.service, trip);
        return Unit.INSTANCE;
    }

    NewTripInitializer(TripRegistrationService service) {
        super(1);
        this.service = service;
    }
}
