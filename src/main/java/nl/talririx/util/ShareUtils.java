/*
 * Writes a bitmap as a PNG file in app storage, turns it into a content URI through the package's
 * FileProvider, and hands it with text to a share chooser. The URI from saveImage is what
 * shareImage expects.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a screenshot in app storage and offers it to other apps through the file provider.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    // The file goes to the files directory that the file provider serves; null when writing fails
    public static Uri saveImage(Context context, Bitmap bitmap, String fileName) {
        // Slashes become dashes so the name cannot point into a subdirectory. An existing file of
        // the same name is overwritten.
        File file = new File(context.getFilesDir(), fileName.replace('/', '-'));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            return null;
        }
        // The authority is the package name plus .fileprovider. It must match a declared
        // FileProvider whose paths cover the files directory, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    // The text is followed by the hashtag; a null text shares the hashtag alone
    public static void shareImage(Context context, Uri imageUri, String title, String hashtag, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The read grant lets the receiving app open the content URI. A null URI sends text
            // only, still typed image/png.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text != null ? text + " " + hashtag : hashtag);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets a context that is not an activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
