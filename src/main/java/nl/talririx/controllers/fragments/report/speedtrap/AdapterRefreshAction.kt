/*
 * Rebinds every row of the road picker's list whenever a location is delivered; the location's
 * value is ignored.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.location.Location
import rx.functions.Action1

class AdapterRefreshAction(
        private val fragment: RoadPickerFragment
) : Action1<Location> {

    override fun call(location: Location?) {
        fragment.roadList?.adapter?.notifyDataSetChanged()
    }

}
