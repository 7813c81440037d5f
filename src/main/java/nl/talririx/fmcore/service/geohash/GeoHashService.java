package nl.talririx.fmcore.service.geohash;

import android.content.Context;
import android.location.Location;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import rx.schedulers.Schedulers;

/***
 * The GeoHashService supplies subscribers with the GeoHash of the area the supplied Location lies in.
 * Subscribers register on the bus of the GeoHash key they are interested in.
 */
public class GeoHashService extends ManagedService {
    protected Context context;
    /**
     * Holds the last GeoHash posted for each key, so only changes are posted.
     */
    private Map<Integer, GeoHash> locationsByGeoHash = Collections.synchronizedMap(new HashMap<Integer, GeoHash>());

    @Override
    public String getName() {
        return "GeoHashService";
    }

    @Override
    public void onStart() {
        addSubscription(LocationBuses.getBus25M().subscribe(this::updateGeoHashes, Schedulers.computation()));
    }

    @Override
    public void onStop() {
        unsubscribeToAll();
    }

    /***
     * Update the registered GeoHashes. A GeoHash that differs from the last one calculated
     * for its key is posted to the bus of that key.
     */
    public void updateGeoHashes(final Location location) {
        // location must be non-null, since its coordinates are read for every key.
        final Set<Integer> keys = GeoHashBuses.geoHashKeys;
        // Copying the keys to an array means keys added while looping don't disturb the iteration.
        // Before any bus has been requested the set is null and nothing is done.
        final Integer[] keysArray;
        synchronized (GeoHashBuses.class) {
            keysArray = keys == null ? new Integer[0] : keys.toArray(new Integer[keys.size()]);
        }

        for (int k : keysArray) {
            // Calc the location's GeoHash.
            final GeoHash location_point = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), k);

            // Check data
            if (locationsByGeoHash.containsKey(k)) {
                // Object found. If a location is not the same as the latest calculated it will be updated
                if (!location_point.equals(locationsByGeoHash.get(k))) {
                    // The bus is posted to before the stored value is replaced. The first location
                    // for a key is always posted.
                    GeoHashBuses.getBus(k).post(location_point);
                    locationsByGeoHash.put(k, location_point);
                }
            } else {
                // GeoHash object is not yet available. Put it into the current data and pass it to the subscribers
                GeoHashBuses.getBus(k).post(location_point);
                locationsByGeoHash.put(k, location_point);
            }
        }
    }
}
