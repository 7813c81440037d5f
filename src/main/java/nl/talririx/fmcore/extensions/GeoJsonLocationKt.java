/*
 * Converts a GeoJSON object into an Android Location for which only latitude and longitude are
 * filled in from the data.
 */
package nl.talririx.fmcore.extensions;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import com.cocoahero.android.geojson.Feature;
import com.cocoahero.android.geojson.FeatureCollection;
import com.cocoahero.android.geojson.GeoJSONObject;
import com.cocoahero.android.geojson.Geometry;
import com.cocoahero.android.geojson.Point;
import com.cocoahero.android.geojson.Position;

import java.util.List;

import nl.talririx.fmcore.state.LocationState;

public final class GeoJsonLocationKt {
	// Uses the first feature's point; falls back to the current location otherwise.
	public static final Location toLocation(GeoJSONObject geoJSONObject) {
		// Anything that is not a FeatureCollection, including null, yields no geometry and so
		// reaches the fallback.
		FeatureCollection featureCollection = (FeatureCollection) (!(geoJSONObject instanceof FeatureCollection) ? null : geoJSONObject);
		List<Feature> features;
		Feature maybeFirst;
		Geometry geometry;
		// A null or empty feature list, or a null first feature, also leads to the fallback;
		// features after the first are never examined.
		if (featureCollection != null && (features = featureCollection.getFeatures()) != null && !features.isEmpty() && (maybeFirst = features.get(0)) != null) {
			geometry = maybeFirst.getGeometry();
		} else {
			geometry = null;
		}
		// Lines, polygons and other non-point geometries are treated like a missing geometry.
		Point point = (Point) (!(geometry instanceof Point) ? null : geometry);
		if (point != null) {
			// Only latitude and longitude are set here; time, altitude and accuracy keep their
			// defaults.
			Location it = new Location("");
			Position position = point.getPosition();
			Intrinsics.checkExpressionValueIsNotNull(position, "position");
			it.setLatitude(position.getLatitude());
			Position position1 = point.getPosition();
			Intrinsics.checkExpressionValueIsNotNull(position1, "position");
			it.setLongitude(position1.getLongitude());
			return it;
		}
		return LocationState.getLocation();
	}
}
