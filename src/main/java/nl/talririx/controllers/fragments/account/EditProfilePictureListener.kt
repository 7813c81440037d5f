/*
 * Callback that puts a delivered profile picture bitmap into the circular avatar view of the
 * edit-profile screen.
 */
package nl.talririx.controllers.fragments.account

import android.graphics.Bitmap
import nl.talririx.ViewIds
import nl.talririx.util.ProfilePictureCallback
import nl.talririx.views.nightmode.NightmodeCircleImageView

internal class EditProfilePictureListener(private val fragment: AccountEditProfileFragment) : ProfilePictureCallback {

    override fun onGetProfilePicture(bitmap: Bitmap?) {
        // A null bitmap leaves the avatar unchanged; the same bitmap serves both day and night
        // modes.
        if (bitmap != null) {
            // requireView throws once the fragment has no view, so the callback must arrive while
            // the view still exists.
            val avatar = fragment.requireView().findViewById<NightmodeCircleImageView>(ViewIds.accountEditProfilePicture)
            avatar.setDayDrawable(bitmap)
            avatar.setNightDrawable(bitmap)
        }
    }
}
