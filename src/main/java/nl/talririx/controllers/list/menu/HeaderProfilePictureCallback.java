/*
 * Receives the fetched profile picture and shows it on the header avatar in both day and night
 * mode.
 */
package nl.talririx.controllers.list.menu;

import android.graphics.Bitmap;

import nl.talririx.util.ProfilePictureCallback;

final class HeaderProfilePictureCallback implements ProfilePictureCallback {
    final MenuHeaderHolder header;

    HeaderProfilePictureCallback(MenuHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onGetProfilePicture(Bitmap bitmap) {
        // A null bitmap leaves the avatar as it was.
        if (bitmap != null) {
            this.header.avatar.setDayDrawable(bitmap);
            this.header.avatar.setNightDrawable(bitmap);
        }
    }
}
