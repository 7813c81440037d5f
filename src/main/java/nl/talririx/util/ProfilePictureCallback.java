/*
 * Receives a profile bitmap, or null when there is none.
 */
package nl.talririx.util;

import android.graphics.Bitmap;

public interface ProfilePictureCallback {
    void onGetProfilePicture(Bitmap bitmap);
}
