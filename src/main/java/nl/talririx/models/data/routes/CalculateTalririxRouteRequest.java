/*
 * Carries the endpoints and options of a route calculation request as public mutable fields.
 * equals, hashCode and toString read only the four coordinates. Requests with the same endpoints
 * therefore collide in hashed collections and print alike, whatever their options.
 */
package nl.talririx.models.data.routes;

public final class CalculateTalririxRouteRequest {
    /**
     * Not set by the constructor: routeType stays 0 and the three strings stay null until a caller
     * assigns them.
     */
    public int routeType;
    public String description;
    /**
     * Coordinates are mutable and feed hashCode, so changing one while the request is a hash key
     * leaves it filed under the old hash.
     */
    public double latitudeFrom;
    public String name;
    public double longitudeFrom;
    public double latitudeTo;
    public String language;
    public double longitudeTo;

    public CalculateTalririxRouteRequest(double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo) {
        this.latitudeFrom = latitudeFrom;
        this.longitudeFrom = longitudeFrom;
        this.latitudeTo = latitudeTo;
        this.longitudeTo = longitudeTo;
    }

    /**
     * Only the four coordinates count. Requests that differ only in routeType, description, name
     * or language are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null as well as other types, since null is never an instance.
        if (!(obj instanceof CalculateTalririxRouteRequest)) {
            return false;
        }
        CalculateTalririxRouteRequest other = (CalculateTalririxRouteRequest) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches hashCode's use of doubleToLongBits.
        if (Double.compare(this.latitudeFrom, other.latitudeFrom) != 0 || Double.compare(this.longitudeFrom, other.longitudeFrom) != 0 || Double.compare(this.latitudeTo, other.latitudeTo) != 0 || Double.compare(this.longitudeTo, other.longitudeTo) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each coordinate hashes like Double.hashCode: the high and low 32 bits of its bit pattern
        // are XORed, then combined with multiplier 31.
        long bits = Double.doubleToLongBits(this.latitudeFrom);
        int latitudeFromHash = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.longitudeFrom);
        int longitudeFromHash = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.latitudeTo);
        int latitudeToHash = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.longitudeTo);
        // In effect hash = ((a*31 + b)*31 + c)*31 + d, with int overflow wrapping. All four
        // coordinates at 0.0 give bit pattern 0 and hash 0.
        return (((latitudeFromHash * 31) + longitudeFromHash) * 31 + latitudeToHash) * 31 + ((int) (bits ^ (bits >>> 32)));
    }

    @Override
    public final String toString() {
        return "CalculateTalririxRouteRequest(latitudeFrom=" + this.latitudeFrom + ", longitudeFrom=" + this.longitudeFrom + ", latitudeTo=" + this.latitudeTo + ", longitudeTo=" + this.longitudeTo + ")";
    }
}
