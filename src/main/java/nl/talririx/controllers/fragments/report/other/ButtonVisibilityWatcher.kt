/*
 * Shows the input fragment's continue button while the edit text holds at least one character, and
 * hides it with GONE when the text is empty or null, so an empty report cannot be continued.
 */
package nl.talririx.controllers.fragments.report.other

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ButtonVisibilityWatcher(private val fragment: ReportOtherInputFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        val length = s?.length ?: 0
        val visibility = if (length > 0) View.VISIBLE else View.GONE

        fragment.continueButton?.visibility = visibility
    }
}
