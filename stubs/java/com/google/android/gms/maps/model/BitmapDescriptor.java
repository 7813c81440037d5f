// Stand-in for Google Play services' maps BitmapDescriptor: names the image of a marker (resource, bitmap or file).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** Drawable resource id, or 0 when the image is a bitmap or a file. */
    public final int resourceId;
    /**
     * These are public here; the real BitmapDescriptor exposes none of them.
     */
    public final Bitmap bitmap;
    public final String fileName;

    BitmapDescriptor(int resourceId, Bitmap bitmap, String fileName) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.fileName = fileName;
    }
}
