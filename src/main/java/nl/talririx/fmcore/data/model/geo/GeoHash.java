/*
 * Encodes a coordinate by repeatedly halving longitude and latitude ranges, and decodes a hash
 * back into its cell bounds. Neighbours are found by stepping one cell size from the centre and
 * encoding again at the same length. Containment tests only compare prefixes. Equality and hashing
 * use the lower-case string, so two objects for the same cell are equal.
 */
package nl.talririx.fmcore.data.model.geo;

/**
 * A geohash cell: a base-32 string in which each character halves the cell five more times,
 * alternating longitude and latitude. A shorter hash is a larger cell that holds every longer
 * hash starting with it.
 */
public final class GeoHash implements java.io.Serializable {
    /**
     * Digits and lower-case letters without a, i, l and o; a character's index is its five-bit
     * value.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final String hash;

    private GeoHash(String hash) {
        this.hash = hash;
    }

    public static GeoHash fromCoordinates(double latitude, double longitude, int precision) {
        double[] latRange = {-90.0, 90.0};
        double[] lonRange = {-180.0, 180.0};
        // A negative precision throws from the StringBuilder constructor; zero gives an empty
        // hash.
        StringBuilder builder = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        // Bits alternate starting with longitude, and a value exactly on a midpoint goes to the
        // upper half. For (0, 0) at precision 1 the bits are 1, 1, 0, 0, 0, which is 24, "s": the
        // cell from 0 to 45 degrees in both axes.
        while (builder.length() < precision) {
            double[] range = even ? lonRange : latRange;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                builder.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return new GeoHash(builder.toString());
    }

    public static GeoHash fromString(String hash) {
        // Lower-casing makes upper-case input equal to encoded hashes; a null argument throws
        // here.
        return new GeoHash(hash.toLowerCase());
    }

    public String getHash() {
        return hash;
    }

    public String toHashString() {
        return hash;
    }

    /**
     * The cell as {south, west, north, east} in degrees.
     */
    public double[] getBounds() {
        double[] latRange = {-90.0, 90.0};
        double[] lonRange = {-180.0, 180.0};
        boolean even = true;
        for (int i = 0; i < hash.length(); i++) {
            // A character outside the alphabet gives -1, whose bits are all set, so it decodes as
            // if it were "z".
            int cd = BASE32.indexOf(hash.charAt(i));
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lonRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if ((cd & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        return new double[]{latRange[0], lonRange[0], latRange[1], lonRange[1]};
    }

    public double getLatitude() {
        double[] b = getBounds();
        return (b[0] + b[2]) / 2;
    }

    public double getLongitude() {
        double[] b = getBounds();
        return (b[1] + b[3]) / 2;
    }

    private GeoHash neighbour(int latSteps, int lonSteps) {
        double[] b = getBounds();
        // For "s" the northern step gives centre 67.5, 22.5, which encodes as "u".
        double latitude = (b[0] + b[2]) / 2 + latSteps * (b[2] - b[0]);
        double longitude = (b[1] + b[3]) / 2 + lonSteps * (b[3] - b[1]);
        // Past a pole the centre is clamped back into the edge row, so a cell in that row is its
        // own northern or southern neighbour.
        if (latitude > 90.0) {
            latitude = 90.0 - (b[2] - b[0]) / 2;
        } else if (latitude < -90.0) {
            latitude = -90.0 + (b[2] - b[0]) / 2;
        }
        // A centre of 202.5 wraps to -157.5, in the westernmost column.
        if (longitude >= 180.0) {
            longitude -= 360.0;
        } else if (longitude < -180.0) {
            longitude += 360.0;
        }
        return fromCoordinates(latitude, longitude, hash.length());
    }

    public GeoHash getNorthernNeighbour() {
        return neighbour(1, 0);
    }

    public GeoHash getSouthernNeighbour() {
        return neighbour(-1, 0);
    }

    public GeoHash getEasternNeighbour() {
        return neighbour(0, 1);
    }

    public GeoHash getWesternNeighbour() {
        return neighbour(0, -1);
    }

    /**
     * The eight surrounding cells, clockwise from north.
     */
    public GeoHash[] getNeighbours() {
        GeoHash north = getNorthernNeighbour();
        GeoHash south = getSouthernNeighbour();
        return new GeoHash[]{
                north, north.getEasternNeighbour(), getEasternNeighbour(), south.getEasternNeighbour(),
                south, south.getWesternNeighbour(), getWesternNeighbour(), north.getWesternNeighbour()
        };
    }

    /**
     * True when this cell lies inside the other one (or is it).
     */
    public boolean matches(GeoHash other) {
        // For example "u1" matches "u", and every cell matches an empty hash.
        return other != null && hash.startsWith(other.hash);
    }

    /**
     * True when the other cell lies inside this one (or is it).
     */
    public boolean overlaps(GeoHash other) {
        return other != null && other.hash.startsWith(hash);
    }

    /**
     * True when one cell lies inside the other.
     */
    public boolean intersects(GeoHash other) {
        return overlaps(other) || matches(other);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GeoHash && ((GeoHash) obj).hash.equals(hash);
    }

    @Override
    public int hashCode() {
        return hash.hashCode();
    }

    @Override
    public String toString() {
        return hash;
    }
}
