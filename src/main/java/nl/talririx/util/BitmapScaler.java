/*
 * Loads a bitmap drawable resource and returns a new drawable whose bitmap is resized to the given
 * width and height.
 */
package nl.talririx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapScaler {

    public static Drawable getScaledDrawable(final Context context, final int drawableResId, final int width, final int height) {
        // The resource must be a BitmapDrawable, or this cast throws ClassCastException.
        final Bitmap originalBitmap = ((BitmapDrawable)context.getResources().getDrawable(drawableResId)).getBitmap();

        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(originalBitmap, width, height, true));
    }
}
