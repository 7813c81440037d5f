/*
 * Two public doubles with no checks, read and written directly by callers.
 */
package nl.talririx.models.data.projection;

/**
 * Mutable pair; fields are overwritten in place, for example by MercatorProjection.toPixels.
 */
public final class PixelPoint {
    public double x;
    public double y;

    public PixelPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
