/*
 * Takes an image from the stored `intent`, either as a Bitmap in its "data" extra or read from its
 * data URI. It shows the image in a crop view with rotate and save buttons. Saving crops the
 * image, scales the result to 300 pixels wide, encodes it as PNG and returns the bytes to the
 * caller under "cropped". loadImage needs the view fields to be bound before it runs. Without an
 * image the activity ends with RESULT_CANCELED.
 */
package nl.talririx.controllers.activities.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import nl.talririx.controllers.activities.base.BaseActivity;
import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropImageActivity extends BaseActivity {

    protected CropImageView cropImageView;

    protected View rotateButton;

    protected Intent intent;

    protected View cropSaveButton;

    /**
     * Dereferences cropImageView, rotateButton and cropSaveButton, so it may only run after they
     * are bound. When both are present, the "data" extra wins over the intent's data URI.
     */
    protected final void loadImage() {
        Bitmap bitmap = null;
        if (intent != null) {

            if (intent.hasExtra("data")) {
                bitmap = (Bitmap) intent.getExtras().get("data");
            } else if (intent.getData() != null) {
                try {
                    // A failed read leaves bitmap null, which falls through to the cancelled
                    // branch below.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
            cropImageView.c();
        } else {
            // The button listeners below are still attached in this branch, even though finish has
            // already been requested.
            setResult(RESULT_CANCELED);
            finish();
        }

        rotateButton.setOnClickListener(this::rotateImage);
        cropSaveButton.setOnClickListener(this::cropAndSave);
    }

    private void rotateImage(View view) {
        // Each tap turns the image a further 90 degrees.
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    private void cropAndSave(View view) {
        // The crop is also written to a cache file named "cropped". The bytes returned below come
        // from the bitmap handed to onSuccess, not from that file.
        cropImageView.startCrop(Uri.fromFile(new File(getCacheDir(), "cropped")), new CropCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {

                int targetWidth = 300;
                // The height keeps the aspect ratio and is truncated. For example, a 1200x800 crop
                // gives ratio 0.25 and a 300x200 output, while a 150x100 crop is scaled up to
                // 300x200.
                float ratio = targetWidth / (float) bitmap.getWidth();
                int targetHeight = (int) (ratio * bitmap.getHeight());
                Bitmap outbmp = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                outbmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                byte[] barray = bytes.toByteArray();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("cropped", barray);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onError() {
                // A failed crop returns no data, the same as having no source image.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

}
