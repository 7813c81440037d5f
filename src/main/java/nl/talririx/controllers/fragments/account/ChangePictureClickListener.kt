/*
 * Opens ProfilePictureHelper's picture-source dialog on click, with a ChangePictureCallback that
 * reaches the fragment through this listener.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.util.ProfilePictureHelper

internal class ChangePictureClickListener(val fragment: AccountEditProfileFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        ProfilePictureHelper.showPictureDialog(fragment.context, ChangePictureCallback(this))
    }
}
