package nl.talririx.models.data.projection;

/**
 * Mutable pair; fields are overwritten in place, for example by MercatorProjection.toPixels.
 */
public final class Point2 {
    public double x;
    public double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
