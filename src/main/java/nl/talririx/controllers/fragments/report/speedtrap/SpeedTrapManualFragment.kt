/*
 * Manual speed entry step of the speed trap report. Creating the view clears any earlier value in
 * the activity. It then wires a text watcher, which validates input and toggles the continue
 * button, and a click listener, which forwards the speed. onStart focuses the field and asks for
 * the soft keyboard, and onStop hides it again.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import be.landeto.touringmobilis.R

import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.fragments.base.BaseFragment

class SpeedTrapManualFragment: BaseFragment() {

    private var speedInput: EditText? = null

    /**
     * Written only by updateButtonVisibility and read by the continue listener to decide whether
     * to move on.
     */
    var hasValidSpeed = false

    /**
     * Parsed from the last valid input by the watcher; it can stay set after the field is cleared.
     */
    var speed: Float? = null

    var continueButton: Button? = null

    override fun getTitle(): String? {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as ReportSpeedTrapActivity).setHmpValue(null)
        val view: View = inflater.inflate(R.layout.fragment_report_speed_trap_nl_manual_step2, container, false)

        speedInput = view.findViewById<EditText>(R.id.hmpEditText) as EditText

        speedInput!!.addTextChangedListener(SpeedInputWatcher(speedInput!!, this))

        continueButton = view.findViewById<Button>(R.id.continueButton) as Button

        continueButton!!.setOnClickListener(ContinueClickListener(this))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        val imm : InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(speedInput?.windowToken, 0)
    }

    override fun onStart() {
        super.onStart()
        if (speedInput != null) {
            speedInput!!.isFocusableInTouchMode = true
            speedInput!!.requestFocus()
        }
        val imm : InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it open.
        imm.showSoftInput(speedInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun updateButtonVisibility(show: Boolean) {

        // The flag and the button change both run on the UI thread. When already on it, the
        // runnable runs at once, so hasValidSpeed is current by the time the watcher returns.
        activity!!.runOnUiThread(Runnable {
            hasValidSpeed = show

            if (continueButton != null) {
                continueButton!!.visibility = if (hasValidSpeed) View.VISIBLE else View.GONE
            }
        })
    }
}
