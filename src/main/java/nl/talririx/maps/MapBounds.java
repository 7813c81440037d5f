/*
 * Map geometry helpers on a stateless singleton. mercatorY and zoomLevel are pure math on numbers,
 * and boundsOf builds a LatLngBounds from up to two locations, widening points closer than 100 m
 * into a span of about 100 m around their midpoint instead of a tiny box.
 */
package nl.talririx.maps;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import nl.talririx.fmcore.geohash.LocationUtilsKt;

public final class MapBounds {
    public static final MapBounds INSTANCE = new MapBounds();

    private MapBounds() {
    }

    /** Mercator projection of a latitude in degrees, clamped and halved. */
    public static double mercatorY(double lat) {
        // y is the sine of the latitude in radians; at ±90° it reaches ±1, which makes the log
        // below infinite.
        double y = Math.sin(lat * 3.141592653589793d / 180.0d);
        // Half of ln((1+y)/(1-y)) is the Mercator ordinate; the clamp to [-π, π] caps the infinite
        // poles, and the final halving puts results in [-π/2, π/2], with latitude 0 giving 0.
        return Math.max(Math.min(Math.log((1.0d + y) / (1.0d - y)) / 2.0d, 3.141592653589793d), -3.141592653589793d) / 2.0d;
    }

    /** Base-2 logarithm of the pixel length over 256 and the map fraction, rounded down. */
    public static double zoomLevel(int mapLengthInPixels, double mapFraction) {
        // Dividing the natural log by ln 2 gives log2; for example 1024 pixels and fraction 0.25
        // give floor(log2(1024/256/0.25)) = floor(log2 16) = 4.
        return Math.floor(Math.log(((double) mapLengthInPixels) / 256.0d / mapFraction) / 0.6931471805599453d);
    }

    public static LatLngBounds boundsOf(Location lhs, Location rhs) {
        if (lhs != null) {
            if (rhs != null) {
                // Points under 100 m apart are each pushed 50 m out from their midpoint along the
                // bearing toward them, giving bounds about 100 m across.
                if (((double) lhs.distanceTo(rhs)) < 100.0d) {
                    LatLng center = new LatLng((lhs.getLatitude() + rhs.getLatitude()) / 2.0d, (lhs.getLongitude() + rhs.getLongitude()) / 2.0d);
                    double bearingStart = SphericalUtil.computeHeading(center, LocationUtilsKt.toLatLng(lhs));
                    double bearingEnd = SphericalUtil.computeHeading(center, LocationUtilsKt.toLatLng(rhs));
                    LatLng offsetStart = SphericalUtil.computeOffset(center, 50.0d, bearingStart);
                    LatLng offsetEnd = SphericalUtil.computeOffset(center, 50.0d, bearingEnd);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder().include(offsetStart).include(offsetEnd);
                    LatLngBounds bounds = builder.build();
                    Intrinsics.checkExpressionValueIsNotNull(bounds, "LatLngBounds.Builder().a\u2026                }.build()");
                    return bounds;
                }
                // At 100 m or more the bounds are just the two points themselves.
                LatLngBounds.Builder builder = new LatLngBounds.Builder().include(LocationUtilsKt.toLatLng(lhs)).include(LocationUtilsKt.toLatLng(rhs));
                LatLngBounds bounds = builder.build();
                Intrinsics.checkExpressionValueIsNotNull(bounds, "LatLngBounds.Builder().a\u2026                }.build()");
                return bounds;
            }
        }
        // Reached when either location is null; the bounds then cover only the non-null one.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (lhs != null) {
            builder.include(LocationUtilsKt.toLatLng(lhs));
        }
        if (rhs != null) {
            builder.include(LocationUtilsKt.toLatLng(rhs));
        }
        LatLngBounds bounds = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(bounds, "LatLngBounds.Builder().a\u2026())\n            }.build()");
        return bounds;
    }
}
