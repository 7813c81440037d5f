/*
 * Flattens a GeoJSON feature collection into one CountryArea per polygon, and converts a ring's
 * positions into Google Maps LatLng points; the two static methods share no state.
 */
package nl.talririx.fmcore.util;

import com.cocoahero.android.geojson.Feature;
import com.cocoahero.android.geojson.FeatureCollection;
import com.cocoahero.android.geojson.MultiPolygon;
import com.cocoahero.android.geojson.Polygon;
import com.cocoahero.android.geojson.Position;
import com.cocoahero.android.geojson.Ring;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.geo.CountryArea;

public final class GeoJsonConverter {
    /**
     * Each polygon inside a MultiPolygon becomes its own CountryArea, so a feature with three
     * polygons adds three entries; features with any other geometry type are skipped, and an empty
     * collection yields an empty list.
     */
    public static List<CountryArea> toZonePolygons(FeatureCollection featureCollection) {
        List<CountryArea> arrayList = new ArrayList();
        for (Feature feature : featureCollection.getFeatures()) {
            if (feature.getGeometry() instanceof MultiPolygon) {
                for (Polygon polygon : ((MultiPolygon) feature.getGeometry()).getPolygons()) {
                    arrayList.add(new CountryArea(polygon));
                }
            } else if (feature.getGeometry() instanceof Polygon) {
                arrayList.add(new CountryArea((Polygon) feature.getGeometry()));
            }
        }
        return arrayList;
    }

    public static List<LatLng> toLatLngs(Ring ring) {
        List<LatLng> arrayList = new ArrayList();
        // GeoJSON positions are stored as longitude, latitude
        for (Position position : ring.getPositions()) {
            // LatLng takes latitude first, so the fields are read by name rather than in stored
            // order.
            arrayList.add(new LatLng(position.getLatitude(), position.getLongitude()));
        }
        return arrayList;
    }
}
