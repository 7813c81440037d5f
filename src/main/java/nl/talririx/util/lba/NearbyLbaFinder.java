/*
 * Checks every coordinate of every LBA against one location. It uses Android's distance in metres,
 * so each LBA's maxDistance is compared as metres.
 */
package nl.talririx.util.lba;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinate;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;

/**
 * Finds the LBA coordinates that lie within their LBA's maximum distance of a location.
 */
public final class NearbyLbaFinder {
    private NearbyLbaFinder() {
    }

    /**
     * Each coordinate in reach comes back tied to its LBA, in the order of the list. An empty
     * list when the location or the LBAs are missing.
     */
    public static List<LbaCoordinateExt> findNearby(Location location, List<Lba> lbas) {
        List<LbaCoordinateExt> nearby = new ArrayList<>();
        if (location == null || lbas == null) {
            return nearby;
        }
        // One array is reused for every result; distanceBetween writes the distance into element
        // 0.
        float[] distance = new float[1];
        for (Lba lba : lbas) {
            // LBAs that are null or have no coordinates are skipped instead of failing the search.
            if (lba == null || lba.coordinates == null) {
                continue;
            }
            for (LbaCoordinate coordinate : lba.coordinates) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), coordinate.latitude, coordinate.longitude, distance);
                // The check is inclusive, so a coordinate exactly at maxDistance counts. An LBA
                // with several coordinates in reach adds one entry per coordinate.
                if (distance[0] <= lba.maxDistance) {
                    nearby.add(new LbaCoordinateExt(lba, coordinate));
                }
            }
        }
        return nearby;
    }
}
