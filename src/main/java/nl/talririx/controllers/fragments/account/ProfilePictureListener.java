/*
 * Puts a loaded profile picture into the account header image.
 */
package nl.talririx.controllers.fragments.account;

import android.graphics.Bitmap;

import nl.talririx.ViewIds;
import nl.talririx.util.ProfilePictureCallback;
import nl.talririx.views.nightmode.NightmodeCircleImageView;

final class ProfilePictureListener implements ProfilePictureCallback {

    @Override public final void onGetProfilePicture(Bitmap bitmap) {
        // A null bitmap leaves the current image in place; otherwise the same bitmap is set as
        // both the day and the night drawable, so the picture does not change with night mode.
        if (bitmap != null) {
            ((NightmodeCircleImageView) this.fragment.findView(ViewIds.accountHeaderPicture)).setDayDrawable(bitmap);
            ((NightmodeCircleImageView) this.fragment.findView(ViewIds.accountHeaderPicture)).setNightDrawable(bitmap);
        }
    }

    ProfilePictureListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
