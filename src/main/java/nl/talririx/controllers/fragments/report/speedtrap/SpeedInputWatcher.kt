/*
 * Validates the speed field as the user types. Each change goes through the kilometre normalizer,
 * and a valid result is remembered. A rejected edit is undone by restoring the last valid text.
 * Every non-empty change updates the fragment's continue button and its speed value, which the
 * continue listener later reads.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import nl.talririx.fmcore.util.RoadNumberUtils

class SpeedInputWatcher(val speedInput: EditText, val fragment: SpeedTrapManualFragment) : TextWatcher {

    private var lastValidText: String? = null

    private var previousText: String? = null

    override fun afterTextChanged(s: Editable) {
        // Nothing
    }

    override fun beforeTextChanged(s: CharSequence, start: Int,
                                   count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(currentText: CharSequence, start: Int, before: Int, count: Int) {
        if (fragment.activity == null) {
            return
        }

        var hasValidText: Boolean = false
        if (currentText.isNotEmpty()) {
            val kilometers: String? = RoadNumberUtils.normalizeKilometers(currentText.toString())
            // A non-null result counts as valid; for example, if "12" is accepted, it becomes the
            // fallback for the next rejected edit.
            if (kilometers != null) {
                lastValidText = kilometers
                hasValidText = true
            } else {

                // remove listener before setting text to last valid text
                speedInput.removeTextChangedListener(this)

                // set last valid text
                speedInput.setText(lastValidText)

                // update cursor position
                speedInput.setSelection(speedInput.text.length)

                // re add listener after setting last valid text
                speedInput.addTextChangedListener(this)

                // The field now shows the last valid text, or is empty when nothing valid was ever
                // typed, and in that case the button is hidden.
                hasValidText = lastValidText != null
            }

            fragment.updateButtonVisibility(hasValidText)

            // Falls back to the restored text, so a rejected keystroke keeps the previous speed;
            // the value is null only when no valid text exists yet.
            fragment.speed = (kilometers ?: lastValidText)?.toFloat()
            return
        }

        // An empty field hides the button but leaves the fragment's previous speed value in place.
        fragment.updateButtonVisibility(false)
    }
}
