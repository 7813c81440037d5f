/*
 * Ends editing of a profile field when the keyboard's Done action is pressed, by clearing focus
 * from the edit field. That focus change reaches any focus listener on the field, such as
 * FieldFocusLostListener, which can then finish the edit and save.
 */
package nl.talririx.controllers.fragments.account

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

internal class FieldEditorActionListener(val fragment: AccountEditProfileFragment,
                                         val fieldName: String,
                                         val editField: NightmodeEditText,
                                         val valueView: NightmodeTextView,
                                         val editIcon: NightmodeImageView,
                                         val onSave: () -> Unit) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, action: Int, event: KeyEvent?): Boolean {
        // Returning true marks Done as handled. Any other action returns false, so the default
        // handling still runs.
        return if (action == EditorInfo.IME_ACTION_DONE) {
            editField.clearFocus()
            true
        } else false
    }
}
