/*
 * Turns a Bitmap into an in-memory PNG byte array, with no file involved.
 */
package nl.talririx.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes bitmaps for map tiles.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    // Lossless PNG bytes of the bitmap
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole image is held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
