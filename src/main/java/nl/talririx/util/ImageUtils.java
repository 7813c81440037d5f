/*
 * Turns the result intent of a camera or gallery activity into a Bitmap. It tries a bitmap in the
 * extras first, then the intent's content URI, then the URI kept in
 * ProfilePictureHelper.pendingPictureUri.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the picture that a camera or gallery activity returned.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * A camera thumbnail comes as the "data" extra, a gallery pick as the intent's URI, and a
     * full-size camera picture in the file ProfilePictureHelper handed to the camera. Null when
     * none of them gives a readable picture.
     */
    public static Bitmap getBitmapFromIntent(Context context, Intent data) {
        Bundle extras = data != null ? data.getExtras() : null;
        // The instanceof check lets a missing or non-bitmap data extra fall through to the URI
        // paths.
        if (extras != null && extras.get("data") instanceof Bitmap) {
            return (Bitmap) extras.get("data");
        }
        // The intent's own URI wins over the pending one, so a gallery pick is read even when a
        // camera file was prepared earlier.
        Uri uri = data != null && data.getData() != null ? data.getData() : ProfilePictureHelper.pendingPictureUri;
        if (uri == null || context == null) {
            return null;
        }
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode, and the try block closes the
            // stream either way.
            return stream != null ? BitmapFactory.decodeStream(stream) : null;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
