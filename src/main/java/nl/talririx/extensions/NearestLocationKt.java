package nl.talririx.extensions;

import android.location.Location;

import c.e.b.h;
import c.e.b.l;

import java.util.List;

import nl.talririx.fmcore.i.geohash.LocationUtilsKt;
import nl.talririx.services.parking.model.common.Parking4411Location;

public final class NearestLocationKt {
    public static final Parking4411Location findNearest(List<Parking4411Location> list, Location location) {
        l.b(list, "$receiver");
        Parking4411Location nearest = null;
        h doubleCompanion = h.a;
        double minDistance = h.a();
        for (Parking4411Location candidate : list) {
            // With a null location no candidate is picked, so the result is null. An empty list
            // also gives null.
            if (location != null) {
                double distance = com.google.maps.android.h.b(LocationUtilsKt.toLatLng(location), candidate.toLatLng());
                // Strict less-than keeps the earlier candidate when distances are equal.
                if (distance < minDistance) {
                    nearest = candidate;
                    minDistance = distance;
                }
            }
        }
        return nearest;
    }
}
