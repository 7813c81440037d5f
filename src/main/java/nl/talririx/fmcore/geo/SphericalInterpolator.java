package nl.talririx.fmcore.geo;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

/**
 * Calculates LatLng points using spherical interpolation.
 */
public final class SphericalInterpolator implements GeoInterpolator {
    @Override
    public final LatLng interpolate(float fraction, LatLng from, LatLng to) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double toLat = Math.toRadians(to.latitude);
        double toLng = Math.toRadians(to.longitude);

        double cosFromLat = Math.cos(fromLat);
        double cosToLat = Math.cos(toLat);

        // Computes spherical interpolation coefficients.
        double angle = Math.asin(Math.sqrt(Math.pow(Math.sin((fromLat - toLat) / 2), 2) +
                cosFromLat * cosToLat * Math.pow(Math.sin((fromLng - toLng) / 2), 2))) * 2;
        double sinAngle = Math.sin(angle);

        // When sinθ is near zero, the points are almost identical or almost antipodal, and the
        // weights would divide by nearly zero. In that case the start point is returned unchanged.
        if (sinAngle < 1E-6) {
            return from;
        }

        // For example, fraction 0 gives a = 1 and b = 0, which returns from. Fraction 0.5 gives
        // equal weights a = b = sin(θ/2)/sinθ, the midpoint.
        double a = Math.sin((1 - fraction) * angle) / sinAngle;
        double b = Math.sin(fraction * angle) / sinAngle;

        // Converts from polar to vector and interpolate.
        double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
        double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
        double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

        // Converts interpolated vector back to polar.
        double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
        // atan2 keeps longitude in the range −π to π, so the result lies between −180° and 180°.
        double lng = Math.atan2(y, x);
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }
}
