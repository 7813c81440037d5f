// Stand-in for Google Play services' maps BitmapDescriptorFactory: makes the descriptors of marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works before any map exists, unlike the real factory, which fails until the maps library
        // is initialized.
        return new BitmapDescriptor(resourceId, null, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(0, image, null);
    }

    /** The name of an image file in the app's internal storage. */
    public static BitmapDescriptor fromFile(String fileName) {
        return new BitmapDescriptor(0, null, fileName);
    }
}
