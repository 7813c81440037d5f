/*
 * A location made of a coordinate ("COORD") and a text description ("TD"), plus two flags that are
 * set through a constructor or setter. equals treats two locations as the same when both have a
 * coordinate and their longitudes and latitudes match exactly. Otherwise it falls back to Object's
 * reference check.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BMLocation implements Serializable {
	boolean isFavorite;
	boolean isFromCurrentPosition;

	@SerializedName("COORD")
	Coordinate Coordinate;

	@SerializedName("TD")
	String TextDescription;

    public Coordinate getCoordinate() {
        return Coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        Coordinate = coordinate;
    }

    public String getTextDescription() {
        return TextDescription;
    }

    public void setTextDescription(String textDescription) {
        TextDescription = textDescription;
    }

    public BMLocation(Coordinate coordinate, String textDescription) {
		Coordinate = coordinate;
		TextDescription = textDescription;
	}
	
	/**
	 * Leaves the coordinate and description null, so equals on such an object compares by
	 * reference only.
	 */
	public BMLocation(boolean isFromCurrentPosition) {
		this.isFromCurrentPosition = isFromCurrentPosition;
	}

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isFromCurrentPosition() {
        return isFromCurrentPosition;
    }

    public void setFromCurrentPosition(boolean isFromCurrentPosition) {
        this.isFromCurrentPosition = isFromCurrentPosition;
    }

    @Override public boolean equals(Object o) {
        // An argument that is not a BMLocation, including null, goes to Object's reference check,
        // which returns false for it.
        if (!(o instanceof BMLocation))  return super.equals(o);

        BMLocation p = (BMLocation) o;
        if (p.getCoordinate() == null || getCoordinate() == null)  return super.equals(o);

        // Only the two coordinate axes are compared: the description and both flags play no part.
        return  p.getCoordinate().getLongitude() == getCoordinate().getLongitude() &&
                p.getCoordinate().getLatitude() == getCoordinate().getLatitude();
    }
}
