/*
 * Keeps one lazily created EventBus per GeoHash key and records every key ever requested.
 * GeoHashService reads that key set under this class's lock to decide which keys to compute and
 * post for each location.
 */
package nl.talririx.fmcore.service.geohash;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class GeoHashBuses {

    static Set<Integer> geoHashKeys;
    private static Map<Integer, EventBus<GeoHash>> buses;

    public static synchronized EventBus<GeoHash> getBus(int key) {

        // Init if nodig
        if (geoHashKeys == null) {
            geoHashKeys = new HashSet<>();
        }

        // The key is recorded even when its bus already exists, and keys are never removed, so a
        // later request for the same key adds nothing.
        geoHashKeys.add(key);

        if (buses == null) {
            buses = new HashMap<>();
        }

        if (buses.containsKey(key)) {
            return buses.get(key);
        } else {
            EventBus<GeoHash> newBus = new EventBus<>("GeoHash" + key);
            buses.put(key, newBus);
            return newBus;
        }
    }


}
