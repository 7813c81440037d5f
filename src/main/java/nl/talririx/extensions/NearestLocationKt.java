/*
 * Finds the parking location closest to a given location by spherical distance in metres, scanning
 * the whole list once; it returns null for an empty list or a null location.
 */
package nl.talririx.extensions;

import android.location.Location;

import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.services.parking.model.common.Parking4411Location;
import com.google.maps.android.SphericalUtil;

public final class NearestLocationKt {
    public static final Parking4411Location findNearest(List<Parking4411Location> list, Location location) {
        Intrinsics.checkParameterIsNotNull(list, "$receiver");
        Parking4411Location nearest = null;
        DoubleCompanionObject doubleCompanion = DoubleCompanionObject.INSTANCE;
        // Starting at Double.MAX_VALUE lets the first candidate always win.
        double minDistance = DoubleCompanionObject.MAX_VALUE;
        for (Parking4411Location candidate : list) {
            if (location != null) {
                double distance = SphericalUtil.computeDistanceBetween(LocationUtilsKt.toLatLng(location), candidate.toLatLng());
                // Strict < keeps the earliest of tied candidates: distances 300, 120, 120 pick the
                // second.
                if (distance < minDistance) {
                    nearest = candidate;
                    minDistance = distance;
                }
            }
        }
        return nearest;
    }
}
