/*
 * Puts a profile field into edit mode on click. It shows the edit field and its icon, hides the
 * label, opens the keyboard for the field and places the cursor at the end of the text.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.util.KeyboardUtils
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

internal class EditToggleClickListener(val valueView: NightmodeTextView,
                                       val fieldName: String,
                                       val editField: NightmodeEditText,
                                       val editIcon: NightmodeImageView,
                                       val editLabel: NightmodeTextView) : View.OnClickListener {

    override fun onClick(v: View) {
        editField.visibility = View.VISIBLE
        editIcon.visibility = View.VISIBLE
        editLabel.visibility = View.GONE
        KeyboardUtils.showKeyboard(valueView.context, editField)
        // A selection at length() sits after the last character, at 5 for a five-letter name.
        editField.setSelection(editField.length())
    }
}
