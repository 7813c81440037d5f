// Stand-in for the small 2-D polygon library that BaseTrajectReport uses (not identified, not served): a point.
package com.e.a;

public class b_2 {
    /** Latitude and longitude in degrees. */
    public final double c;
    public final double d;

    public b_2(double latitude, double longitude) {
        this.c = latitude;
        this.d = longitude;
    }
}
