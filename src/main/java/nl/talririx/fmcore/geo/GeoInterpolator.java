package nl.talririx.fmcore.geo;

import com.google.android.gms.maps.model.LatLng;

/**
 * Defines interpolators that calculate [LatLng] points.
 */
public interface GeoInterpolator {
    /**
     * Returns the point at fraction along the path from a to b.
     */
    LatLng interpolate(float fraction, LatLng a, LatLng b);
}
