/*
 * Switches a profile field from edit mode back to display mode when its edit field loses focus.
 * The trimmed text is copied to the value view, the value view is shown, the edit field and its
 * icon are hidden, and the keyboard is closed. The onSave action runs last, and only when the
 * fragment's saveEnabled is set.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.util.KeyboardUtils
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

internal class EditFieldFocusListener(val fragment: AccountEditProfileFragment,
                                      val fieldName: String,
                                      val editField: NightmodeEditText,
                                      val valueView: NightmodeTextView,
                                      val editIcon: NightmodeImageView,
                                      val onSave: () -> Unit) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            editField.clearFocus()
            // Trimming means "  Anna " is shown as "Anna".
            valueView.text = editField.text.toString().trim()
            valueView.visibility = View.VISIBLE
            editField.visibility = View.GONE
            editIcon.visibility = View.GONE
            KeyboardUtils.hideKeyboard(editField)
            // store the edited value only when the fragment allows saving
            if (fragment.saveEnabled) {
                onSave()
            }
        }
    }
}
