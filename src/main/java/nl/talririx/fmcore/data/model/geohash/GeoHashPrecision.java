/*
 * Pairs a geohash cell with a character count. Both fields are final and set once by the
 * constructor, which checks neither value.
 */
package nl.talririx.fmcore.data.model.geohash;

import nl.talririx.fmcore.data.model.geo.GeoHash;

/**
 * A map selection: the cell around the camera and how many hash characters the layers load with.
 */
public final class GeoHashPrecision {
    public final GeoHash geoHash;
    public final int precision;

    public GeoHashPrecision(GeoHash geoHash, int precision) {
        this.geoHash = geoHash;
        this.precision = precision;
    }
}
