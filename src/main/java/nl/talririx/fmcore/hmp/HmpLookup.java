/*
 * Finds the hectometer post (Hmp) that best matches a moving location. findNearestHmp drives the
 * work: collectNearby reuses a cached candidate list from the open database until the bearing or
 * the geohash cell changes, and it keeps only the candidates within 150. selectHmp then narrows
 * these by the previous road, by the best candidate per road, by bearing delta and finally by
 * distance. The fields currentHmp, hmpList, lastQuery and lastBearing carry state between calls,
 * and collectNearby and selectHmp synchronize on this instance. openDatabase must run before any
 * query.
 */
package nl.talririx.fmcore.hmp;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.LoggerName;
import nl.talririx.fmcore.data.offlinedb.HectometerDb;
import nl.talririx.fmcore.data.roads.HmpQueries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.models.data.hmp.HmpProximity;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;

public class HmpLookup {

    public HmpQueries hmpDatabaseHelper;

    public HectometerDb hmpDataHelper;

    public SQLiteDatabase database;

    /**
     * Opens the readable database only once, and repeated calls keep the same handle until
     * closeDatabase runs.
     */
    public final void openDatabase() {
        if (database == null) {
            database = hmpDataHelper.getReadableDatabase();
        }
    }

    public final void closeDatabase() {
        if (database != null) {
            database.close();
        }

        // The field is cleared even when it was already null, so the next openDatabase call opens
        // a new handle.
        database = null;
    }

    private Hmp currentHmp = null;

    private List<Hmp> hmpList = new ArrayList<>();

    private GeoHash lastQuery = null;

    private Integer lastBearing = null;

    /**
     * Returns null when the location has no bearing, because both the candidate query and the
     * bearing delta checks depend on it. The result is also stored as currentHmp, which the next
     * call uses to stay on the same road.
     */
    public final Hmp findNearestHmp(Location location) {
        if (location == null || !location.hasBearing()) return null;

        List<HmpProximity> matchList = collectNearby(location);

        currentHmp = selectHmp(matchList, location);

        return currentHmp;
    }

    /**
     * On SQLiteException it logs the error, empties the cached candidate list that findNearestHmp
     * uses and returns an empty list.
     */
    public final synchronized List<Hmp> queryHmps(HashSet<GeoHash> geoHashes) {
        List<Hmp> hmps = new ArrayList<>();
        try {
            hmps = HmpQueries.queryHmpsByGeohashes(database, geoHashes);
        } catch (SQLiteException e) {
            hmpList = new ArrayList<>();
            ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT).error("Exception while getting hmps: " + e);
        }
        return hmps;
    }

    private synchronized List<HmpProximity> collectNearby(Location location) {
        boolean hasBearingChanged;
        // The bearing is truncated to whole degrees.
        int currentBearing = (int) location.getBearing();

        // The difference is not wrapped around 360, so a bearing of 355 after 5 gives a difference
        // of 350, which also forces a new query.
        hasBearingChanged = lastBearing == null || Math.abs(lastBearing - currentBearing) >= 30;

        // This is the precision 7 cell of the current position, compared with the cell of the last
        // successful query.
        GeoHash currentGeoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 7);

        // Also re-query when the location moved to another geohash cell.
        if (!hasBearingChanged && (lastQuery == null || !currentGeoHash.equals(lastQuery))) {
            hasBearingChanged = true;
        }

        // Without a new query, the previous hmpList is reused and only the distances are computed
        // again.
        if (hasBearingChanged) {
            try {
                hmpList = HmpQueries.queryHmpsByGeohashAndBearing(database,
                        GeoHashUtilsKt.geoHashesAround(location, 7, currentBearing), currentBearing);
                // These values are stored only after a successful query, so after an exception the
                // next call queries again.
                lastQuery = currentGeoHash;
                lastBearing = currentBearing;
            } catch (SQLiteException e) {
                hmpList = new ArrayList<>();
                ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT).error("Exception while getting hmps: " + e);
            }
        }

        List<HmpProximity> matchList = new ArrayList<>();

        for (Hmp hmp : hmpList) {
            HmpProximity hmpProximity = new HmpProximity(hmp, location);
            // Candidates farther than 150 are dropped, while one at exactly 150 is kept.
            if (hmpProximity.distance() <= 150.0F) {

                matchList.add(hmpProximity);
            }
        }

        return matchList;
    }

    private synchronized Hmp selectHmp(List<HmpProximity> matchList, Location location) {
        // With no candidate nearby, the previous post is kept while the location is under 200
        // meters from it, which bridges the gaps between posts; otherwise the stored post is
        // cleared.
        if (matchList.size() == 0) {
            if (currentHmp != null && location.distanceTo(currentHmp.location) < 200.0F) {
                return currentHmp;
            } else {
                currentHmp = null;
                return null;
            }
        }

        if (matchList.size() == 1) {
            return matchList.get(0).hmp;
        }

        // Stay on the same road if possible.
        String previousRoad = currentHmp != null ? currentHmp.roadName : null;

        if (previousRoad != null) {
            List<HmpProximity> previousRoadList = new ArrayList<>();

            for (HmpProximity proximity : matchList) {
                // equals is called on each candidate's roadName, so that name must be non-null.
                if (proximity.hmp.roadName.equals(previousRoad)) {
                    previousRoadList.add(proximity);
                }
            }

            if (previousRoadList.size() > 0) {
                return selectBestPerRoad(previousRoadList);
            }
        }

        return selectBestPerRoad(matchList);
    }

    /**
     * Groups candidates by the concatenation of roadName and code. A later candidate replaces the
     * stored one only when it is strictly nearer, so on equal distance the first one seen stays.
     * The winners then go to selectClosest.
     */
    private static Hmp selectBestPerRoad(List<HmpProximity> matchList) {
        Map<String, HmpProximity> bestList = new HashMap<>();

        for (HmpProximity hmpProximity : matchList) {
            // keep the nearest candidate per road
            String road = hmpProximity.hmp.roadName + hmpProximity.hmp.code;

            boolean replace = true;
            if (bestList.containsKey(road)) {
                HmpProximity otherProximity = bestList.get(road);
                if (hmpProximity.distance() >= otherProximity.distance()) {
                    replace = false;
                }
            }

            if (replace) {
                bestList.put(road, hmpProximity);
            }
        }

        List<HmpProximity> bestCollection = new ArrayList<>();
        for (HmpProximity proximity : bestList.values()) {
            bestCollection.add(proximity);
        }

        return selectClosest(bestCollection);
    }

    private static Hmp selectClosest(List<HmpProximity> list) {
        if (list.size() == 1) {
            return list.get(0).hmp;
        }

        // first sort on delta direction
        Collections.sort(list, (a, b1) -> compareByDistance(a, b1));

        // Select the ones that 'bearingDelta - 5' matches with the minimum.
        float minDelta = list.get(0).minBearingDelta();
        List<HmpProximity> filteredList = new ArrayList<>();
        for (HmpProximity proximity : list) {
            // Keeps every candidate within 5 of the smallest delta: with a minimum of 3, a delta
            // of 7 passes (7 - 5 = 2) and a delta of 9 does not (9 - 5 = 4).
            if (proximity.minBearingDelta() - 5 <= minDelta) {
                filteredList.add(proximity);
            }
        }

        return pickNearestWithinRange(filteredList);
    }

    private static int compareByDistance(HmpProximity a, HmpProximity b) {
        return Float.compare(a.minBearingDelta(), b.minBearingDelta());
    }

    /**
     * Returns the candidate with the smallest distance strictly under 150. On a tie, the earlier
     * one in the sorted list wins. If no candidate is under 150, the result is null.
     */
    private static Hmp pickNearestWithinRange(List<HmpProximity> list) {
        float closestDistance = 150.0F;
        Hmp bestHmp = null;

        for (HmpProximity proximity : list) {
            if (proximity.distance() < closestDistance) {
                bestHmp = proximity.hmp;
                closestDistance = proximity.distance();
            }
        }

        return bestHmp;
    }

}
