/*
 * Projects latitude and longitude onto pixels inside one 512-pixel map tile at a given zoom, using
 * the spherical Mercator formula; the caller passes a PixelPoint that is overwritten with the
 * result.
 */
package nl.talririx.models.data.projection;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {
    private double pixelsPerDegree;
    private double pixelsPerRadian;
    private int tileSize = 512;
    private int tileX;
    private int tileY;
    private PixelPoint origin;
    private int zoom;

    public MercatorProjection(int tileX, int tileY, int zoom) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoom = zoom;
        // The origin is the center of the zoom-0 world square, (256, 256).
        this.origin = new PixelPoint((double) (this.tileSize / 2), (double) (this.tileSize / 2));
        this.pixelsPerDegree = ((double) this.tileSize) / 360.0d;
        this.pixelsPerRadian = ((double) this.tileSize) / 6.283185307179586d;
    }

    /** Projects the coordinate to pixel coordinates relative to this tile. */
    public final void toPixels(LatLng latLng, PixelPoint pixels) {
        pixels.x = this.origin.x + (latLng.longitude * this.pixelsPerDegree);
        // Clamping the sine of the latitude to ±0.9999 keeps the log finite near the poles.
        double min = Math.min(Math.max(Math.sin(Math.toRadians(latLng.latitude)), -0.9999d), 0.9999d);
        pixels.y = this.origin.y + Math.log((min + 1.0d) / (1.0d - min)) * 0.5d * -this.pixelsPerRadian;
        int scale = 1 << this.zoom;
        pixels.x *= (double) scale;
        pixels.y *= (double) scale;
        // Example: at zoom 1 the scale is 2, so longitude 0 maps to 256 * 2 = 512 world pixels;
        // with tileX 1 that becomes 0, the tile's left edge.
        pixels.x -= (double) (this.tileX * this.tileSize);
        pixels.y -= (double) (this.tileY * this.tileSize);
    }
}
