/*
 * Immutable latitude and longitude pair, set once by the constructor and afterwards only read
 * through the two getters.
 */
package landeto.cits.sdk.core.model.request.objects;

/**
 * One WGS84 point of a route.
 */
public class Point {

    private final double latitude;
    private final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
