/*
 * Copies the typed text onto the hosting ReportOtherActivity and then swaps in
 * ReportOtherValidationFragment, which reads that text back from the activity to show it for
 * confirmation.
 */
package nl.talririx.controllers.fragments.report.other

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportOtherActivity
import nl.talririx.extensions.replaceFragment

class ContinueClickListener(private val fragment: ReportOtherInputFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.activity as ReportOtherActivity).apply {
            // The text must be stored before the replace, because the validation fragment reads
            // reportText while building its view.
            reportText = fragment.otherEditText?.text.toString()
            replaceFragment(R.id.fragmentHolder, ReportOtherValidationFragment(), true)
        }
    }
}
