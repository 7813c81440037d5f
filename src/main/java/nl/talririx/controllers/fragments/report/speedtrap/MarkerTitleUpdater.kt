/*
 * Sets a new title on the owner's marker, then hides and reshows its info window so the new text
 * appears.
 */
package nl.talririx.controllers.fragments.report.speedtrap

class MarkerTitleUpdater(
        private val owner: AutomaticReportFragment,
        private val title: String
) : Runnable {

    override fun run() {
        owner.marker?.title = title
        owner.marker?.hideInfoWindow()
        owner.marker?.showInfoWindow()
    }

}
