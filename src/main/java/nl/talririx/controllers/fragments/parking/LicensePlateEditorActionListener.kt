/*
 * Passes any editor action from the plate field on to the add button's click, so the keyboard
 * action runs the same check and API call as a tap. It reports the action as handled only when
 * performClick says a click listener ran.
 */
package nl.talririx.controllers.fragments.parking

import android.view.KeyEvent
import android.widget.TextView
import nl.talririx.ViewIds
import nl.talririx.views.LoaderButton

/**
 * OnEditorActionListener which implicitly presses the add button
 */
class LicensePlateEditorActionListener(private val fragment: AddLicensePlateFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val button: LoaderButton = fragment.view!!.findViewById<LoaderButton>(ViewIds.addLicensePlateBtn)!!
        return button.performClick()
    }
}
