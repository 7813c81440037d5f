/*
 * Holds an immutable latitude and longitude pair that is normalized on construction and can be
 * passed through Android Parcels. Every way in, including unparceling, goes through the
 * two-argument constructor. For finite input, latitude is therefore stored in [-90, 90] and
 * longitude in [-180, 180).
 */
package com.valsaren.sdk.common;

import java.util.Locale;

/**
 * Represents the geographic location defined by latitude and longitude.
 */
public final class MapCoordinates
implements android.os.Parcelable
{
    public static final Creator<MapCoordinates> CREATOR = new Creator<MapCoordinates>() {
        public MapCoordinates createFromParcel(android.os.Parcel source) {
            return new MapCoordinates(source);
        }

        public MapCoordinates[] newArray(int size) {
            return new MapCoordinates[size];
        }
    };

    private final double latitude;
    public MapCoordinates(
            double _latitude,
            double _longitude) {
        double maxLat = 90;
        double minLat = -90;
        // Latitude is clamped, not wrapped: 95 becomes 90 and -100 becomes -90.
        latitude = Math.max(minLat, Math.min(_latitude, maxLat));
        final double coordinatesRange = 360;
        // Adding 360 after the first modulo turns Java's negative remainders positive, giving 0 to
        // 360, and values at or above 180 are then shifted down. Examples: 190 gives -170, -190
        // gives 170, and 180 gives -180.
        double doubleLongitude = (_longitude % coordinatesRange + coordinatesRange) % coordinatesRange;
        if (doubleLongitude >= coordinatesRange / 2) {
            doubleLongitude -= coordinatesRange;
        }
        longitude = doubleLongitude;
    }

    /**
     * Gets the latitude that represents the north–south position.
     */
    public double getLatitude() {
        return latitude;
    }

    private final double longitude;
    /**
     * Gets the longitude that represents the east-west position.
     */
    public double getLongitude() { return longitude; }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%s, %s)", latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit patterns that hashCode uses.
        if (o == null || getClass() != o.getClass()) return false;

        MapCoordinates that = (MapCoordinates) o;

        return (Double.compare(that.latitude, latitude) == 0) &&
                (Double.compare(that.longitude, longitude) == 0);
    }

    @Override
    public int hashCode() {
        @SuppressWarnings("QuestionableName")
        long tempLatitude = Double.doubleToLongBits(latitude);
        int result = (int) (tempLatitude ^ (tempLatitude >>> 32));
        final int hashNumber = 31;
        @SuppressWarnings("QuestionableName")
        long tempLongitude = Double.doubleToLongBits(longitude);
        result = hashNumber * result + (int) (tempLongitude ^ (tempLongitude >>> 32));
        return result;
    }

    protected MapCoordinates(android.os.Parcel in)
    {
        // Reads latitude then longitude, the same order writeToParcel writes them; normalizing a
        // second time leaves already normalized values unchanged.
        this(in.readDouble(), in.readDouble());
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags)
    {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
