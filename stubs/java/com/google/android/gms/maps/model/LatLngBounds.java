// Stand-in for Google Play services' maps LatLngBounds: a latitude/longitude rectangle with real bounds math.
package com.google.android.gms.maps.model;

/**
 * Unlike the Play services class, which is Parcelable, this stub implements no Parcelable, so its
 * bounds cannot be written to a Parcel or Bundle.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    /**
     * The smallest bounds holding these bounds and the point; a longitude outside is reached
     * through whichever side, east or west, needs the smaller extension.
     */
    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (!containsLongitude(west, east, point.longitude)) {
            if (degreesWestward(west, point.longitude) < degreesEastward(east, point.longitude)) {
                west = point.longitude;
            } else {
                east = point.longitude;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /**
     * Midpoint of the latitudes and of the longitude span, across the 180th meridian when the
     * bounds cross it.
     */
    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            east += 360.0;
        }
        return new LatLng(latitude, (west + east) / 2.0);
    }

    static boolean containsLongitude(double west, double east, double longitude) {
        if (west <= east) {
            return west <= longitude && longitude <= east;
        }
        return west <= longitude || longitude <= east;
    }

    static double degreesWestward(double west, double longitude) {
        return ((west - longitude) % 360.0 + 360.0) % 360.0;
    }

    static double degreesEastward(double east, double longitude) {
        return ((longitude - east) % 360.0 + 360.0) % 360.0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds that = (LatLngBounds) other;
        return southwest.equals(that.southwest) && northeast.equals(that.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            if (Double.isNaN(west)) {
                west = point.longitude;
                east = point.longitude;
            } else if (!containsLongitude(west, east, point.longitude)) {
                if (degreesWestward(west, point.longitude) < degreesEastward(east, point.longitude)) {
                    west = point.longitude;
                } else {
                    east = point.longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
