/*
 * Declares one callback that receives a loaded Bitmap, or null when there is none.
 */
package nl.talririx.util;

import android.graphics.Bitmap;

public interface SmileyPictureLoadListener {
    void onSmileyPicture(Bitmap bitmap);
}
