package nl.talririx.managers.clustering;

import c.a.o;
import c.e.a.b_2;
import c.e.b.l;
import c.h.e_2;
import c.h.f_2;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.models.data.trips.Trip;

import org.apache.a.b.b.a.d_2;

public final class GeoClustering {

	//region Init
	private GeoClustering() {}

	public static final GeoClustering instance = new GeoClustering();
	//endregion

	//region Working Methods
	public static LatLng centroid(List<LatLng> points) {
		l.b(points, "points");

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
	 * Throws on an empty list because of get(0).
	 */
	public static double maxRadius(List<LatLng> points, LatLng centroid) {
		l.b(points, "points");
		l.b(centroid, "centroid");

		// The result is never below the latitude gap between the first point and h.a(point, 200.0,
		// 0.0).
		final LatLng point = points.get(0);
		final LatLng clampedPoint = h.a(point, 200.0, 0.0);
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
	 * Straight-line distance on degrees with no earth curvature; the result is in degrees, not
	 * metres. For example, (0, 0) to (3, 4) gives 5.
	 */
	public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
		return Math.sqrt(Math.pow(lat1 - lat2, 2) + Math.pow(lon1 - lon2, 2));
	}

	/**
	 * Throws on an empty list because of get(0). Each trip adds two points, departure then
	 * arrival.
	 */
	public static List<org.a.a.a_2<LatLng>> clusterTrips(ArrayList<Trip> trips) {
		l.b(trips, "trips");

		final LatLng bounds = new LatLng(trips.get(0).arrivalLocation.latitude, trips.get(0).arrivalLocation.longitude);
		final LatLng boundsRadius = h.a(bounds, 12.0, 0.0);
		// The cluster distance comes from the latitude gap between the first trip's arrival and
		// h.a(bounds, 12.0, 0.0), in the same degree units as distanceBetween.
		final double maxDistance = Math.abs(bounds.latitude - boundsRadius.latitude);
		final List<LatLng> points = new ArrayList<>();

		for (Trip trip : trips) {
			points.add(new LatLng(trip.departureLocation.latitude, trip.departureLocation.longitude));
			points.add(new LatLng(trip.arrivalLocation.latitude, trip.arrivalLocation.longitude));
		}

		// Each point is clustered on its coordinates in longitude, latitude order
		final e_2<org.a.a.b_2<LatLng>> sequence = f_2.b(o.e(points), new b_2<LatLng, org.a.a.b_2<LatLng>>() {
			@Override
			public org.a.a.b_2<LatLng> invoke(LatLng locatedPoint) {
				return new org.a.a.b_2<>(locatedPoint, new double[]{locatedPoint.longitude, locatedPoint.latitude});
			}
		});

		l.b(sequence, "$receiver");

		final List<org.a.a.b_2<LatLng>> items = o.b(f_2.a(sequence));
		final d_2<org.a.a.b_2<LatLng>> clusterer = new d_2<>(maxDistance);
		final List<org.apache.a.b.b.a.a_2<org.a.a.b_2<LatLng>>> clusters = clusterer.a(items);

		l.a(clusters, "DBSCANClusterer<ClusterI\u2026             .cluster(it)");

		Iterable<org.apache.a.b.b.a.a_2<org.a.a.b_2<LatLng>>> clusterIterable = clusters;

		Collection destination = new ArrayList(o.a(clusterIterable, 10));

		for (org.apache.a.b.b.a.a_2<org.a.a.b_2<LatLng>> it : clusterIterable) {
			// A new c_2 is created for each cluster.
			final org.a.a.c_2 doublePoint = new org.a.a.c_2();

			l.a(it, "it");

			final List<org.a.a.b_2<LatLng>> clusterMembers = it.a;

			l.a(clusterMembers, "it.points");

			Iterable<org.a.a.b_2<LatLng>> memberIterable = clusterMembers;

			Collection destination2 = new ArrayList(o.a(memberIterable, 10));

			// Keeps only field a of each member, in member order.
			for (org.a.a.b_2<LatLng> located : memberIterable) {
				destination2.add(located.a);
			}

			final org.a.a.a_2<LatLng> centroid = new org.a.a.a_2<>(doublePoint, (List<LatLng>) destination2);

			destination.add(centroid);
		}

		// One entry per cluster, in the order the clusterer returned them.
		return (List<org.a.a.a_2<LatLng>>) destination;
	}
	//endregion
}
