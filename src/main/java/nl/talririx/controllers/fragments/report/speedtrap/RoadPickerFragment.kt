/*
 * Lets the user pick one of the passed hmps from HmpHistory as the place of a speed trap report.
 * Creating the view clears the road name and hmp value held by the activity, then fills a
 * RecyclerView through PassedHmpAdapter. While the fragment is started, each location from
 * getBus25M redraws that list using the main thread scheduler. The activity's manual control is
 * also shown until onStop hides it.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.fmcore.state.HmpHistory
import rx.android.schedulers.AndroidSchedulers

class RoadPickerFragment : BaseFragment() {
    
    /**
     * Kept so AdapterRefreshAction can redraw the list; it stays null until onCreateView has run.
     */
    var roadList : RecyclerView? = null

    override fun getTitle(): String? {
        return ""
    }


    override fun onStart() {
        super.onStart()
        LocationBuses.getBus25M().subscribe(AdapterRefreshAction(this), AndroidSchedulers.mainThread())
        (activity as ReportSpeedTrapActivity).setManualVisible(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as ReportSpeedTrapActivity).setManualVisible(false)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        (activity as ReportSpeedTrapActivity).roadName = null
        (activity as ReportSpeedTrapActivity).hmpValue = null

        val list = HmpHistory.getPassedHmps()
        val view = inflater.inflate(R.layout.fragment_report_speed_trap_nl_automatic, container, false)
        val listView = view.findViewById<RecyclerView>(R.id.selectHmpRoadList)!!
        listView.layoutManager = LinearLayoutManager(activity)
        listView.adapter = PassedHmpAdapter(this, list)
        roadList = listView
        return view
    }
}
