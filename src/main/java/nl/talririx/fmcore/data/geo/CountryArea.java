/*
 * Converts a GeoJSON polygon into AreaPolygons, one per ring, through GeoJsonConverter.toLatLngs,
 * keeping the order that getRings returns. The list is filled once in the constructor.
 */
package nl.talririx.fmcore.data.geo;

import com.cocoahero.android.geojson.Polygon;
import com.cocoahero.android.geojson.Ring;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.util.GeoJsonConverter;

/**
 * One GeoJSON polygon of a country: the first polygon is the outline, the others are holes.
 */
public final class CountryArea {
    public final List<AreaPolygon> polygons = new ArrayList<>();

    public CountryArea(Polygon polygon) {
        for (Ring ring : polygon.getRings()) {
            polygons.add(new AreaPolygon(GeoJsonConverter.toLatLngs(ring)));
        }
    }
}
