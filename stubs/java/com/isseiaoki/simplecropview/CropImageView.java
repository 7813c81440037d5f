// Stand-in for SimpleCropView's CropImageView (library not served): an ImageView whose crop frame is the whole image, or its largest centred square after c().
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private boolean squareFrame;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        // The turn happens at once by replacing the bitmap, with no animation, whereas
        // SimpleCropView animates it by default.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Makes the crop frame square (the crop-mode setter, its constant argument folded away). */
    public void c() {
        squareFrame = true;
    }

    /** The image inside the crop frame, or null without an image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || !squareFrame) {
            return bitmap;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** Crops, writes the crop as PNG to saveUri and reports it on the main thread. */
    public void startCrop(Uri saveUri, CropCallback callback) {
        // Cropping and the PNG write run on the calling thread here; SimpleCropView does this work
        // in the background and only reports on the main thread.
        Bitmap cropped = getCroppedBitmap();
        boolean saved = false;
        if (cropped != null) {
            try (OutputStream out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath()) : getContext().getContentResolver().openOutputStream(saveUri)) {
                saved = cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
        }
        boolean success = saved;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(cropped);
            } else {
                callback.onError();
            }
        });
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
