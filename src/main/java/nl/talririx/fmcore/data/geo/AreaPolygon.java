/*
 * Holds one ring's points in the order given; the field keeps the list passed in, not a copy.
 */
package nl.talririx.fmcore.data.geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One ring of a country area, in GeoJSON order.
 */
public final class AreaPolygon {
    public final List<LatLng> points;

    public AreaPolygon(List<LatLng> points) {
        this.points = points;
    }
}
