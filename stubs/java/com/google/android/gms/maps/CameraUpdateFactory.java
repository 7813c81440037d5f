// Stand-in for Google Play services' maps CameraUpdateFactory: camera moves with the real Web Mercator fitting of bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /** The whole world is this many density-independent pixels wide at zoom 0. */
    private static final double WORLD_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate((map, current) -> camera);
    }

    /** Keeps zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((map, current) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    /** Keeps tilt and bearing. */
    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((map, current) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    /**
     * Fits the bounds into the map's padded view, less padding pixels on each side, north up and
     * looking straight down.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // The real update throws if it is applied before the map is laid out; here the screen size
        // is used for an unlaid view.
        return new CameraUpdate((map, current) -> fit(bounds, map.viewportWidth() - 2 * padding,
                map.viewportHeight() - 2 * padding, map.density()));
    }

    /** As newLatLngBounds(bounds, padding), for a view of width by height pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((map, current) -> fit(bounds, width - 2 * padding, height - 2 * padding, map.density()));
    }

    /**
     * The target is the middle of the bounds on the Mercator map; the zoom is the largest at which
     * both the longitude span and the Mercator latitude span fit into the pixels given.
     */
    static CameraPosition fit(LatLngBounds bounds, int widthPx, int heightPx, float density) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        if (east < west) {
            east += 360.0;
        }
        double southY = mercatorY(bounds.southwest.latitude);
        double northY = mercatorY(bounds.northeast.latitude);
        double fractionX = (east - west) / 360.0;
        double fractionY = (northY - southY) / (2.0 * Math.PI);
        double worldPx = WORLD_DP * density;
        double zoomX = fractionX > 0 ? log2(Math.max(widthPx, 1) / (worldPx * fractionX)) : Double.MAX_VALUE;
        double zoomY = fractionY > 0 ? log2(Math.max(heightPx, 1) / (worldPx * fractionY)) : Double.MAX_VALUE;
        double zoom = Math.min(zoomX, zoomY);
        LatLng target = new LatLng(inverseMercatorY((southY + northY) / 2.0), (west + east) / 2.0);
        return new CameraPosition(target, (float) Math.min(zoom, Float.MAX_VALUE), 0.0f, 0.0f);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4.0 + Math.toRadians(clamped) / 2.0));
    }

    private static double inverseMercatorY(double y) {
        return Math.toDegrees(2.0 * Math.atan(Math.exp(y)) - Math.PI / 2.0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
