/*
 * Sets the fragment's gender to MALE on click and passes true, whereas GenderUpdateCallback passes
 * false when it restores the stored value.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.models.types.Gender

internal class FirstOptionClickListener(private val fragment: AccountEditProfileFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.updateGender(Gender.MALE, true)
    }
}
