/*
 * Empties the edit field on click, but only when it holds something other than whitespace, so a
 * field of blanks is left as it is.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.views.nightmode.NightmodeEditText

internal class ClearTextClickListener(val editField: NightmodeEditText) : View.OnClickListener {

    override fun onClick(view: View) {
        if (editField.text.toString().trim().isNotEmpty()) {
            editField.setText("")
        }
    }
}
