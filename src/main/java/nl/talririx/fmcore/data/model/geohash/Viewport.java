/*
 * Holds a centre cell and a ring count, and works out the surrounding cells once so that contains
 * can test other cells against that list.
 */
package nl.talririx.fmcore.data.model.geohash;

import java.util.List;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;

/**
 * The map area an overlay shows: a centre cell and the cells up to step rings around it.
 */
public final class Viewport {
    public final GeoHash geoHash;
    public final int step;
    private final List<GeoHash> cells;

    public Viewport(GeoHash geoHash, int step) {
        this.geoHash = geoHash;
        this.step = step;
        // Computed once here and never rebuilt, since both inputs are final. Every contains call
        // reuses this list.
        this.cells = GeoHashUtilsKt.neighboursWithin(geoHash, step);
    }

    public boolean contains(GeoHash other) {
        // Defers entirely to overlapsAny over the precomputed cells; this class adds no matching
        // of its own.
        return GeoHashUtilsKt.overlapsAny(other, cells);
    }
}
