/*
 * Static helpers: one turns two line segments into a signed angle, and the other sizes a bitmap's
 * pixel memory.
 */
package mivono.android.navigationsystem.internal;

import android.graphics.Bitmap;

/**
 * Geometry and bitmap helpers of the map view.
 */
public final class Util {
    private Util() {
    }

    /**
     * Angle in degrees between the line (x0, y0)-(x1, y1) and the line (x2, y2)-(x3, y3), in
     * -180..180.
     */
    public static float getAngleBetweenLines(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        double angle1 = Math.atan2(y1 - y0, x1 - x0);
        double angle2 = Math.atan2(y3 - y2, x3 - x2);
        // Example: the first line along +x is 0° and the second along +y is 90°, which gives -90.
        // Java's % keeps the sign of the dividend, so the value lies in -360..360 before the fold
        // below.
        double degrees = Math.toDegrees(angle1 - angle2) % 360.0;
        if (degrees > 180.0) {
            degrees -= 360.0;
        } else if (degrees < -180.0) {
            degrees += 360.0;
        }
        return (float) degrees;
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        // Row bytes include any padding at the end of a row, so this can exceed width times bytes
        // per pixel.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
