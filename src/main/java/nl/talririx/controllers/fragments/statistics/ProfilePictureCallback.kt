/*
 * Shows a fetched profile bitmap in the round profile image of the statistics screen.
 */
package nl.talririx.controllers.fragments.statistics

import android.graphics.Bitmap
import de.hdodenhof.circleimageview.CircleImageView
import nl.talririx.ViewIds

// Profile picture callback, updates the image on this screen
class ProfilePictureCallback(private val fragment: StatisticsFragment) : nl.talririx.util.ProfilePictureCallback {

    override fun onGetProfilePicture(bitmap: Bitmap?) {
        // A null bitmap leaves the current image in place.
        bitmap?.let {
            fragment.view!!.findViewById<CircleImageView>(ViewIds.profilePicture).setImageBitmap(it)
        }
    }

}
