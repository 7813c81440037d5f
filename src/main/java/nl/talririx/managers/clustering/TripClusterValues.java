/*
 * Turns trips into ContentValues rows keyed by the ids of the points of interest that contain each
 * trip's departure and arrival. Containment uses GeoClustering.distanceBetween, so a point of
 * interest's radius is compared in the same degree units.
 */
package nl.talririx.managers.clustering;

import android.content.ContentValues;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import nl.talririx.models.data.trip.PointOfInterest;
import nl.talririx.models.data.trip.Trip;

public final class TripClusterValues {

	//region Init
	private TripClusterValues() {
	}

	/**
	 * The byte argument is ignored; ClusteringHolder uses this constructor for its shared
	 * instance.
	 */
	public TripClusterValues(byte marker) {
		this();
	}
	//endregion

	//region Working Methods
	public static ArrayList<ContentValues> buildClusterValues(ArrayList<Trip> trips, ArrayList<PointOfInterest> pois) {
		Intrinsics.checkParameterIsNotNull(trips, "trips");
		Intrinsics.checkParameterIsNotNull(pois, "pois");

		final ArrayList<ContentValues> result = new ArrayList<>();

		for (Trip trip : trips) {
			int departure = 0;
			int arrival = 0;

			// Each POI is tested for the arrival first and for the departure only when it does not
			// hold the arrival, so one POI never supplies both ids. When several POIs match, the
			// last one in the list wins.
			for (PointOfInterest poi : pois) {
				if (GeoClustering.distanceBetween(trip.arrivalLocation.latitude, trip.arrivalLocation.longitude, poi.location.getLatitude(), poi.location.getLongitude()) <= poi.radius) {
					arrival = poi.id;
				} else if (GeoClustering.distanceBetween(trip.departureLocation.latitude, trip.departureLocation.longitude, poi.location.getLatitude(), poi.location.getLongitude()) <= poi.radius) {
					departure = poi.id;
				}
			}

			// An id of 0 means no match, so trips missing either endpoint produce no row, and a
			// POI whose id is 0 cannot be told apart from none.
			if (arrival != 0 && departure != 0) {
				final ContentValues value = new ContentValues();
				value.put("departureClusterId", departure);
				value.put("arrivalClusterId", arrival);
				value.put("departureDateTime", trip.departureDateTime.toString());
				value.put("arrivaldateTime", trip.arrivalDateTime.toString());
				result.add(value);
			}
		}

		return result;
	}
	//endregion
}
