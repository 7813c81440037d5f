/*
 * Dims the owner's navigation buttons to 0.3 alpha at either end of its location list, and
 * restores full alpha to both when the selection is in between.
 */
package nl.talririx.controllers.fragments.report.speedtrap

class ButtonAlphaUpdater(
        private val owner: AutomaticReportFragment
) : Runnable {

    override fun run() {
        // At index 0 with a one-entry list, both buttons are dimmed.
        if (owner.selectedIndex == 0) {
            owner.nextButton?.alpha = 0.3f
            if (owner.previousLocations.count() == 1)
                owner.previousButton?.alpha = 0.3f
        } else if (owner.selectedIndex == owner.previousLocations.count() - 1) {
            owner.previousButton?.alpha = 0.3f
        } else {
            owner.nextButton?.alpha = 1f
            owner.previousButton?.alpha = 1f
        }
    }

}
