/*
 * Passes the picture source chosen in the dialog opened by PickPictureClickListener, with the
 * fragment and its profile picture view, to ProfilePictureHelper to start the change.
 */
package nl.talririx.controllers.fragments.account

import nl.talririx.ViewIds
import nl.talririx.util.PictureSourceListener
import nl.talririx.util.ProfilePictureHelper
import nl.talririx.util.SmileyPictureSource

internal class PickPictureCallback(private val owner: PickPictureClickListener) : PictureSourceListener {

    override fun onSourceSelected(source: SmileyPictureSource) {
        ProfilePictureHelper.requestPictureChange(owner.fragment,
                owner.fragment.requireView().findViewById(ViewIds.accountEditProfilePicture), source)
    }
}
