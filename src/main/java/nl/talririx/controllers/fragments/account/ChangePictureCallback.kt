/*
 * Receives the picture source chosen in the dialog opened by ChangePictureClickListener and passes
 * it, with the fragment and its profile picture view, to ProfilePictureHelper to start the change.
 */
package nl.talririx.controllers.fragments.account

import nl.talririx.ViewIds
import nl.talririx.util.PictureSourceListener
import nl.talririx.util.ProfilePictureHelper
import nl.talririx.util.SmileyPictureSource

internal class ChangePictureCallback(private val owner: ChangePictureClickListener) : PictureSourceListener {

    override fun onSourceSelected(source: SmileyPictureSource) {
        ProfilePictureHelper.requestPictureChange(owner.fragment,
                owner.fragment.requireView().findViewById(ViewIds.accountEditProfilePicture), source)
    }
}
