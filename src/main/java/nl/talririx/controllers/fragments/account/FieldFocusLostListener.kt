/*
 * Closes the editing of a profile field once its edit field loses focus. The trimmed text moves
 * into the value view, which becomes visible, while the edit field and its icon are hidden and the
 * keyboard is dismissed. The onSave action is called afterwards, and only if the fragment's
 * saveEnabled is true.
 */
package nl.talririx.controllers.fragments.account

import android.view.View
import nl.talririx.util.KeyboardUtils
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

internal class FieldFocusLostListener(val fragment: AccountEditProfileFragment,
                                      val fieldName: String,
                                      val editField: NightmodeEditText,
                                      val valueView: NightmodeTextView,
                                      val editIcon: NightmodeImageView,
                                      val onSave: () -> Unit) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            editField.clearFocus()
            // Trimming means a value of " 123 " is displayed as "123".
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
