/*
 * Sets the fragment's gender to FEMALE on click, with true as the second argument.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.models.types.Gender

internal class SecondOptionClickListener(private val fragment: AccountEditProfileFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.updateGender(Gender.FEMALE, true)
    }
}
