/*
 * Moves the owner fragment's selection one index higher by calling showLocationAt with
 * selectedIndex plus one.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View

class IncrementClickListener(
        private val owner: MapReadyCallback
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AutomaticReportFragment.showLocationAt(owner.owner, owner.owner.selectedIndex + 1)
    }

}
