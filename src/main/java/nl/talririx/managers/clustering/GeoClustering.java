/*
 * Groups the departure and arrival coordinates of trips into DBSCAN clusters and provides the
 * flat-degree helpers used with them. clusterTrips derives a neighbour distance from the first
 * trip and feeds every coordinate to Apache Commons Math's DBSCANClusterer. It then wraps each
 * resulting cluster's LatLng items in a Centroid. distanceBetween treats latitude and longitude as
 * plain x/y degrees; TripClusterValues compares it with point-of-interest radii, and maxRadius
 * measures it against a centroid. The class holds no state and all four methods are static.
 */
package nl.talririx.managers.clustering;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.models.data.trip.Trip;

import org.apache.commons.math3.ml.clustering.DBSCANClusterer;
import org.apache.commons.math3.ml.clustering.Cluster;
import org.dorroria.geometry.Centroid;
import org.dorroria.geometry.DoublePoint;
import org.dorroria.geometry.Located;

public final class GeoClustering {

	//region Init
	private GeoClustering() {}

	public static final GeoClustering instance = new GeoClustering();
	//endregion

	//region Working Methods
	public static LatLng centroid(List<LatLng> points) {
		// Arithmetic mean of latitudes and longitudes, not a spherical midpoint: (10, 20) and (20,
		// 40) give (15, 30). An empty list divides both sums by a size of zero.
		Intrinsics.checkParameterIsNotNull(points, "points");

		final int size = points.size();
		double latitude = 0.0;
		double longitude = 0.0;

		for (LatLng point : points) {
			latitude += point.latitude;
			longitude += point.longitude;
		}

		return new LatLng(latitude / size, longitude / size);
	}

	/**
	 * Returns the largest distanceBetween from any point to the centroid, in degrees, but never
	 * less than a floor taken from the first point. The list needs at least one point, because
	 * get(0) is read before the loop.
	 */
	public static double maxRadius(List<LatLng> points, LatLng centroid) {
		Intrinsics.checkParameterIsNotNull(points, "points");
		Intrinsics.checkParameterIsNotNull(centroid, "centroid");

		// The result is never below the latitude gap between the first point and SphericalUtil.computeOffset(point, 200.0,
		// 0.0).
		final LatLng point = points.get(0);
		// Heading 0 is due north, so only latitude changes and the gap is 200 m expressed as
		// degrees of latitude.
		final LatLng clampedPoint = SphericalUtil.computeOffset(point, 200.0, 0.0);
		double maxRadius = Math.abs(point.latitude - clampedPoint.latitude);

		for (LatLng previousPoint : points) {
			final double radius = GeoClustering.distanceBetween(previousPoint.latitude, previousPoint.longitude, centroid.latitude, centroid.longitude);

			if (radius > maxRadius) {
				maxRadius = radius;
			}
		}

		return maxRadius;
	}

	/**
	 * Pythagoras on raw degree values, so a degree of longitude counts the same as a degree of
	 * latitude: (0, 0) to (3, 4) gives 5.
	 */
	public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
		return Math.sqrt(Math.pow(lat1 - lat2, 2) + Math.pow(lon1 - lon2, 2));
	}

	/**
	 * Throws on an empty list, because the first trip's arrival sets the cluster distance.
	 */
	public static List<Centroid<LatLng>> clusterTrips(ArrayList<Trip> trips) {
		Intrinsics.checkParameterIsNotNull(trips, "trips");

		final LatLng bounds = new LatLng(trips.get(0).arrivalLocation.latitude, trips.get(0).arrivalLocation.longitude);
		// A 12 m northward offset, which is roughly 0.0001 degrees of latitude once the gap is
		// taken.
		final LatLng boundsRadius = SphericalUtil.computeOffset(bounds, 12.0, 0.0);
		// The cluster distance comes from the latitude gap between the first trip's arrival and
		// SphericalUtil.computeOffset(bounds, 12.0, 0.0), in the same degree units as distanceBetween.
		final double maxDistance = Math.abs(bounds.latitude - boundsRadius.latitude);
		final List<LatLng> points = new ArrayList<>();

		// Two points per trip, departure before arrival, so the list holds twice as many entries
		// as there are trips.
		for (Trip trip : trips) {
			points.add(new LatLng(trip.departureLocation.latitude, trip.departureLocation.longitude));
			points.add(new LatLng(trip.arrivalLocation.latitude, trip.arrivalLocation.longitude));
		}

		// Each point is clustered on its coordinates in longitude, latitude order
		final Sequence<Located<LatLng>> sequence = SequencesKt.map(CollectionsKt.asSequence(points), new Function1<LatLng, Located<LatLng>>() {
			@Override
			public Located<LatLng> invoke(LatLng locatedPoint) {
				return new Located<>(locatedPoint, new double[]{locatedPoint.longitude, locatedPoint.latitude});
			}
		});

		Intrinsics.checkParameterIsNotNull(sequence, "$receiver");

		final List<Located<LatLng>> items = CollectionsKt.toList(SequencesKt.asIterable(sequence));
		// A minPts of 0 makes every point a core point. DBSCAN therefore links any points whose
		// chained gaps stay within maxDistance, and a lone point still forms its own cluster
		// instead of becoming noise.
		final DBSCANClusterer<Located<LatLng>> clusterer = new DBSCANClusterer<>(maxDistance, 0);
		final List<Cluster<Located<LatLng>>> clusters = clusterer.cluster(items);

		Intrinsics.checkExpressionValueIsNotNull(clusters, "DBSCANClusterer<ClusterI\u2026             .cluster(it)");

		Iterable<Cluster<Located<LatLng>>> clusterIterable = clusters;

		// Because clusters is a List, collectionSizeOrDefault returns its real size, so the result
		// is presized to one slot per cluster.
		Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(clusterIterable, 10));

		for (Cluster<Located<LatLng>> it : clusterIterable) {
			// A new DoublePoint is created for each cluster.
			final DoublePoint doublePoint = new DoublePoint();

			Intrinsics.checkExpressionValueIsNotNull(it, "it");

			final List<Located<LatLng>> clusterMembers = it.getPoints();

			Intrinsics.checkExpressionValueIsNotNull(clusterMembers, "it.points");

			Iterable<Located<LatLng>> memberIterable = clusterMembers;

			Collection destination2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberIterable, 10));

			// Keeps only the item of each member, in member order.
			for (Located<LatLng> located : memberIterable) {
				destination2.add(located.item);
			}

			// Each Centroid pairs a fresh DoublePoint with the cluster's LatLng values, and
			// results keep the clusterer's cluster order.
			final Centroid<LatLng> centroid = new Centroid<>(doublePoint, (List<LatLng>) destination2);

			destination.add(centroid);
		}

		return (List<Centroid<LatLng>>) destination;
	}
	//endregion
}
