/*
 * Hosts the free-text input step of an "other" report. onCreateView stores the continue button and
 * edit text in public fields, because ButtonVisibilityWatcher and ContinueClickListener read them
 * back through the fragment they are given. The watcher toggles the button as text changes, and
 * the click listener hands the text to the activity. onResume and onPause show and hide the soft
 * keyboard, so it is visible only while this fragment is in front.
 */
package nl.talririx.controllers.fragments.report.other

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import be.landeto.touringmobilis.R
import nl.talririx.controllers.fragments.base.BaseFragment

class ReportOtherInputFragment : BaseFragment() {

    override fun getTitle() = ""
    /**
     * Set in onCreateView and null before that; the watcher and click listener reach the views
     * only through these two fields.
     */
    var continueButton: Button? = null
    var otherEditText: EditText? = null

    /**
     * The casts after findViewById throw if the layout lacks either id. Each view is assigned to
     * its field inside its own apply block, before the listeners can fire.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_report_other_input, container, false)?.apply {

                (findViewById<Button>(R.id.continueButton) as Button).apply {

                    setOnClickListener(ContinueClickListener(this@ReportOtherInputFragment))
                    continueButton = this
                }

                (findViewById<EditText>(R.id.otherEditText) as EditText).apply {

                    addTextChangedListener(ButtonVisibilityWatcher(this@ReportOtherInputFragment))
                    otherEditText = this
                }
            }

    /**
     * The soft keyboard is requested only after focus is forced onto the edit text, since
     * showSoftInput acts on the view that holds focus.
     */
    override fun onResume() {
        super.onResume()

        // Open keyboard as soon as fragment has been resumed
        otherEditText?.apply {
            // Make sure that the edit text has focus
            isFocusableInTouchMode = true
            requestFocus()
        }

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(otherEditText, 0)
    }

    /**
     * The keyboard is hidden through the edit text's window token, so another screen brought over
     * this one does not inherit it.
     */
    override fun onPause() {
        super.onPause()

        // Hide keyboard when fragment is shown in background
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(otherEditText?.windowToken, 0)
    }
}
