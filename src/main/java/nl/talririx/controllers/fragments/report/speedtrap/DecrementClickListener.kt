/*
 * Moves the owner fragment's selection one index lower by calling showLocationAt with
 * selectedIndex minus one.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.view.View

class DecrementClickListener(
        private val owner: MapReadyCallback
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AutomaticReportFragment.showLocationAt(owner.owner, owner.owner.selectedIndex - 1)
    }

}
