package nl.talririx.controllers.fragments.report.speedtrap

import rx.functions.Action1

class AdapterRefreshAction(
        private val fragment: RoadPickerFragment
) : Action1<Any> {

    override fun call(t: Any?) {
        // Rebinds every row on each bus event. Does nothing until onCreateView has set roadList.
        fragment.roadList?.adapter?.notifyDataSetChanged()
    }

}
