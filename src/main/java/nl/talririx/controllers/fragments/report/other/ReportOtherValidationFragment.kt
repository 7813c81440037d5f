/*
 * Shows the report text stored on ReportOtherActivity so the user can confirm it, and attaches a
 * SendClickListener to the send button, which returns the report to the caller.
 */
package nl.talririx.controllers.fragments.report.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportOtherActivity
import nl.talririx.controllers.fragments.base.BaseFragment

class ReportOtherValidationFragment : BaseFragment() {

    override fun getTitle() = ""

    /**
     * The text is wrapped in quotes, e.g. abc appears as "abc". The cast to ReportOtherActivity
     * throws if the fragment is hosted anywhere else.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =

            inflater.inflate(R.layout.fragment_report_other_validation, container, false)?.apply {

                (findViewById<TextView>(R.id.validationText) as TextView).text = "\"${(activity as ReportOtherActivity).reportText}\""
                (findViewById<Button>(R.id.sendButton) as Button).setOnClickListener(SendClickListener(this@ReportOtherValidationFragment))
            }
}
