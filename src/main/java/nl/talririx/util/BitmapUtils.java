/*
 * Chooses a power-of-two downsampling factor for large images and saves a bitmap to the device's
 * image store, returning its content Uri.
 */
package nl.talririx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

  /**
   * Needs outHeight and outWidth filled in by a bounds-only decode. Doubles the factor while both
   * halves divided by it stay at least 500: 3000x2000 gives halves 1500 and 1000, which pass at 1
   * and 2, so 4 is returned.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options) {
    final int height        = options.outHeight;
    final int width         = options.outWidth;
    final int reqMaxSize    = 500;

    int inSampleSize = 1;
    if (height > reqMaxSize || width > reqMaxSize) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      while (true) {
        if (!(halfHeight / inSampleSize >= reqMaxSize) || !(halfWidth / inSampleSize >= reqMaxSize)) {
          break;
        }
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  public static Uri saveBitmapToUri(final Context context, final Bitmap bitmap){
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "profile_picture", null);
    return path == null ? null : Uri.parse(path);
  }
}
