/*
 * Manages one picture kept as fm_smiley.png in app-private storage. showPictureDialog first loads
 * the stored picture, then lists options that depend on whether a picture exists, and reports the
 * chosen PhotoAction to the callback. It does not delete or fetch pictures itself.
 * saveSmileyPicture stores a result: a null bitmap deletes the file, and any other bitmap is
 * cropped to a centred square, scaled to a density-based size and written as JPEG under the .png
 * name.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;

import be.landeto.touringmobilis.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.models.types.PhotoAction;

public final class SmileyPictureHelper {

    public static void showPictureDialog(Context context, SmileyPictureCallback callback) {
        // loadSmileyPicture calls its listener before returning, so the dialog is built within
        // this call with the loaded bitmap or null.
        loadSmileyPicture(context, bitmap -> buildPictureDialog(context, callback, bitmap));
    }

    private static void buildPictureDialog(Context context, SmileyPictureCallback callback, Bitmap bitmap) {
        boolean hasPicture = bitmap != null;
        int deleteChoice;
        int libraryChoice;

        ArrayAdapter<String> pictureOptionsAdapter = new ArrayAdapter<>(context, R.layout.dialog_list_item);
        // With a picture, the rows are delete 0, library 1 and camera 2. Without one, delete is
        // -1, which no row index matches, and the rows are library 0 and camera 1.
        if (hasPicture) {
            pictureOptionsAdapter.add(context.getString(R.string.delete_current_picture));
            deleteChoice = 0;
            libraryChoice = 1;
        } else {
            deleteChoice = -1;
            libraryChoice = 0;
        }
        pictureOptionsAdapter.add(context.getString(R.string.pick_from_library));
        // The camera row always follows the library row, since it is added right after it.
        int cameraChoice = libraryChoice + 1;
        pictureOptionsAdapter.add(context.getString(R.string.take_picture));

        new TextInputDialogBuilder(context)
                .setTitle("")
                .setAdapter(pictureOptionsAdapter, (dialog, which) -> dispatchPictureChoice(callback, deleteChoice, libraryChoice, cameraChoice, dialog, which))
                .setPositiveButton(R.string.cancel, (dialog, which) -> cancelDialog(dialog, which))
                .show();
    }

    private static void dispatchPictureChoice(SmileyPictureCallback callback, int deleteChoice, int libraryChoice, int cameraChoice, DialogInterface dialog, int which) {
        // With a null callback, choosing a row does nothing here.
        if (callback != null) {
            if (which == deleteChoice) {
                callback.onSmileyPictureCallback(PhotoAction.DELETE_CURRENT);
            } else if (which == libraryChoice) {
                callback.onSmileyPictureCallback(PhotoAction.PICK_FROM_LIBRARY);
            } else if (which == cameraChoice) {
                callback.onSmileyPictureCallback(PhotoAction.TAKE_A_PICTURE);
            }
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public static void loadSmileyPicture(Context context, SmileyPictureLoadListener listener) {
        FileInputStream fIn;
        BufferedInputStream buf;
        Bitmap myBitmap = null;

        // Checking fileList first means a missing file yields null without an exception.
        for (String fileName : context.fileList()) {
            if ("fm_smiley.png".equals(fileName)) {
                try {
                    fIn = context.openFileInput("fm_smiley.png");
                    buf = new BufferedInputStream(fIn);
                    // decodeStream gives null for data it cannot decode, and the listener receives
                    // that null just as it would for a missing picture.
                    myBitmap = BitmapFactory.decodeStream(buf);
                } catch (FileNotFoundException e) {
                    new StringBuilder("File not found: ").append(e);
                }
                if (listener != null) {
                    listener.onSmileyPicture(myBitmap);
                }
                // Returning here keeps the listener from being called a second time below.
                return;
            }
        }
        if (listener != null) {
            listener.onSmileyPicture(null);
        }
    }

    public static void saveSmileyPicture(Context context, Bitmap bitmap) {
        FileOutputStream fOut = null;
        if (bitmap == null) {
            context.deleteFile("fm_smiley.png");
            return;
        }

        try {

            // Cropping before scaling keeps a non-square image from being stretched.
            bitmap = SmileyPictureHelper.cropToSquare(bitmap);

            int sizeInPixels = getSmileyPictureSize(context);

            bitmap = Bitmap.createScaledBitmap(bitmap, sizeInPixels, sizeInPixels, true);

            try {
                fOut = context.openFileOutput("fm_smiley.png", Context.MODE_PRIVATE);
                // The bitmap is written as JPEG at quality 80 under the .png name. BitmapFactory
                // detects the format from the data when loading, so reading still works.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            } catch (FileNotFoundException e) {
                new StringBuilder("File not found: ").append(e);
            } finally {
                if (fOut != null) {
                    // An IOException from close is caught by the outer handler.
                    fOut.close();
                }
            }
        } catch (IOException e) {
            new StringBuilder("Exception closing output stream: ").append(e);
        }
    }

    private static Bitmap cropToSquare(Bitmap bitmap) {
        int newWidth;
        int xOffset;
        // Example: a 400x300 image keeps the middle 300x300, with xOffset 200 - 150 = 50.
        if (bitmap.getHeight() < bitmap.getWidth()) {
            newWidth = bitmap.getHeight();
            xOffset = (bitmap.getWidth() / 2) - (newWidth / 2);
            return Bitmap.createBitmap(bitmap, xOffset, 0, newWidth, newWidth);
        }
        newWidth = bitmap.getWidth();
        // Portrait or square images keep their full width and lose equal amounts from top and
        // bottom. For 300x400, yOffset is 50.
        int yOffset = (bitmap.getHeight() / 2) - (newWidth / 2);
        return Bitmap.createBitmap(bitmap, 0, yOffset, newWidth, newWidth);
    }

    private static int getSmileyPictureSize(Context context) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        // Scales 80 by xdpi over 160, so an xdpi of 320 gives a picture 160 pixels square.
        return Math.round((xdpi / 160.0f) * 80.0f);
    }
}
