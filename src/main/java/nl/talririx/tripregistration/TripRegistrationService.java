/*
 * Records trips when trip registration is enabled in preferences. onStart inserts a new trip and
 * subscribes to the getBus25M location bus. Each location goes through appendRoute and extends the
 * latest trip on a background thread. onStop queues NewTripInitializer to finish that trip and
 * then drops the subscriptions. The repository's DAO is the state that all these paths share.
 */
package nl.talririx.tripregistration;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.util.AppPreferences;
import rx.schedulers.Schedulers;
import org.jetbrains.anko.AsyncKt;

public final class TripRegistrationService extends ManagedService {

    public static final TripServiceCompanion Companion = new TripServiceCompanion((byte) 0);
    final Context context;
    private TripRepository repository;

    private TripRegistrationService(Context context) {
        this.context  = context;
        this.repository = new TripRepository(context);
    }

    /**
     * TripServiceFactory uses this public constructor, and the marker byte is ignored.
     */
    public TripRegistrationService(Context context, byte marker) {
        this(context);
    }

    @Override
    public final String getName() {
        return TripRegistrationService.class.getName();
    }

    @Override
    public final void onStart() {
        Boolean isEnabled = AppPreferences.getBoolean(this.context,AppPreferences.tripregistrationEnabled);

        if(isEnabled) {
            this.startNewTrip();
            this.addSubscription(LocationBuses.getBus25M().subscribe(new LocationUpdateHandler(this), Schedulers.computation()));
        }

    }

    @Override
    public final void onStop() {
        AsyncKt.doAsync(this, new NewTripInitializer(this));
        this.unsubscribeToAll();
    }

    private final long startNewTrip() {
        // The constructor and startTime read the clock separately, so the two values can differ by
        // a millisecond.
        Trip trip = new Trip(String.valueOf(System.currentTimeMillis()));
        trip.startTime=System.currentTimeMillis();
        return this.repository.insertTrip(trip);
    }

    public static final void appendRoute(TripRegistrationService service, LatLng point) {

        AsyncKt.doAsync(service, new AppendRouteAction(service, point));
    }

    public static final Trip getCurrentTrip(TripRegistrationService service) {
        Trip trip = service.repository.tripDao.getLatestTrip();
        if(trip==null){
            // If no trip is stored at all, one is started here so that appending always has a
            // target, and it is reloaded by the id that insertTrip returns.
            Long id = service.startNewTrip();
            trip = service.repository.tripDao.getTrip(id);
        }

        return trip;
    }

    public static final void saveTrip(TripRegistrationService service, Trip trip) {
        service.repository.tripDao.updateTrip(trip);
    }
}
