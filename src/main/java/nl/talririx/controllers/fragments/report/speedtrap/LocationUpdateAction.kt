/*
 * Puts each new location at the front of the owner's history. If a marker exists, it also posts
 * the marker's new distance title to the main thread.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.location.Location
import android.os.Handler
import android.os.Looper
import rx.functions.Action1

class LocationUpdateAction(
        private val owner: AutomaticReportFragment
) : Action1<Location?> {

    override fun call(location: Location?) {
        if (owner.currentLocation != null && owner.marker != null) {
            val distance = owner.formatDistance(location!!, owner.currentLocation!!)
            if (owner.marker != null) {
                Handler(Looper.getMainLooper()).post(MarkerTitleUpdater(owner, distance))
            }
        }
        // Under owner.lock, inserting at 0 shifts every entry up by one, so incrementing
        // selectedIndex keeps the same entry selected: index 2 becomes 3.
        synchronized(owner.lock) {
            owner.previousLocations.add(0, location!!)
            owner.selectedIndex++
            owner.updateUi()
        }
    }

}
