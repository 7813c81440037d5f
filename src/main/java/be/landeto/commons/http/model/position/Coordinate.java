/*
 * Holds a latitude and longitude in degrees. The fields are package-private and not final, so
 * classes in this package can change them after construction.
 */
package be.landeto.commons.http.model.position;

import java.io.Serializable;

/**
 * A WGS84 position.
 */
public class Coordinate implements Serializable {

	double latitude;

	double longitude;

	public Coordinate(double latitude, double longitude) {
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
