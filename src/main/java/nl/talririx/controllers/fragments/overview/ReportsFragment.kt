/*
 * Handlers and callbacks that a ReportsFragment attaches to data streams, its ViewPager and its
 * pull-to-refresh layout. Each data handler casts its untyped payload to a map keyed by country
 * id, takes the entry for fragment.countryId (an empty list when absent), stores it on the
 * fragment and calls requestReload with a reason tag. ReportsUpdateAction then loads every tab
 * from those stored lists in an Anko async context and, on the UI thread, refreshes the pager
 * adapter and ends the pull-to-refresh. Pull-to-refresh is allowed only while the primary page is
 * a report list scrolled to its very top, and it is disabled while the pager is moving.
 */
package nl.talririx.controllers.fragments.overview

import android.location.Location
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import be.landeto.touringmobilis.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import nl.talririx.controllers.pager.TabPagerAdapter
import nl.talririx.controllers.fragments.reports.ReportListFragment
import nl.talririx.controllers.fragments.map.BaseMapFragment
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.GenericTravelTime
import nl.talririx.fmcore.data.model.reports.Incident
import nl.talririx.fmcore.data.model.reports.IncidentType
import nl.talririx.fmcore.data.model.reports.SpeedTrap
import nl.talririx.fmcore.data.model.reports.TrafficJam
import nl.talririx.fmcore.service.events.DashboardUpdatedEvent
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import rx.functions.Action1
import java.util.TimerTask

/**
 * Replaces the all-reports tab's location and refreshes it, but only while that tab shows all
 * reports; the payload must be a Location or the cast throws.
 */
internal class LocationHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val location = o as Location
        val tab = fragment.allReportsTab
        if (tab!!.showAllReports) {
            tab.location = location
            tab.refreshReports()
        }
    }
}

internal class IncidentsOverviewUpdater(private val receiver: ReportsFragment) : Function1<Map<Int, List<Incident>>, Unit>{
    override fun invoke(data: Map<Int, List<Incident>>) {
        receiver.updateIncidentsOverview(data)
    }
}

/**
 * Sets the picker's country only for a supported country id and only once the picker exists.
 */
internal class UserCountryHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val userCountry = o as Int

        if (Countries.isSupportedCountry(userCountry)) {
            if (fragment.countryPicker != null) {
                fragment.countryPicker!!.country = userCountry
            }
        }
    }

}

internal class PullToRefreshChecker(private val fragment: ReportsFragment) : PtrHandler {
    override fun onRefreshBegin(frame: PtrFrameLayout) {
        if (fragment.isAdded) {
            fragment.loadReports(false)
        }
    }

    /**
     * Runs before each pull to decide whether a refresh may start.
     */
    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        if (!fragment.isAdded) return false
        val adapter = fragment.viewPager!!.adapter as TabPagerAdapter
        // From here, fragment names the pager's primary page, not the ReportsFragment.
        val fragment = adapter.primaryFragment
        if (fragment != null && fragment.view != null) {
            if (fragment is ReportListFragment) {
                val listFragment = fragment

                val view = listFragment.view!!
                val recycler = view.findViewById<RecyclerView>(R.id.baseRecyclerView)!!

                val layoutManager = recycler.getLayoutManager() as LinearLayoutManager

                val firstChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())

                // A refresh is allowed only when item 0 is the first visible item and its top edge
                // sits at 0; if the list is scrolled even slightly, the top is negative and the
                // pull goes to the list instead.
                return firstChild != null && firstChild!!.getTop() == 0 && layoutManager.findFirstVisibleItemPosition() == 0
            }
        }
        return false
    }
}

internal class ReportsPageChangeListener(private val fragment: ReportsFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Map pages hide the country picker, and every other page shows it.
     */
    override fun onPageSelected(position: Int) {
        if (fragment.countryPicker != null) {
            val adapter = fragment.viewPager!!.adapter as TabPagerAdapter

            val page = adapter.getItem(position)

            if (page is BaseMapFragment) {
                fragment.countryPicker!!.visibility = View.GONE
            } else {
                fragment.countryPicker!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The pull layout is enabled only in SCROLL_STATE_IDLE, so a horizontal swipe between pages
     * cannot begin a refresh.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (fragment.pullToRefresh != null)
            fragment.pullToRefresh!!.setEnabled(state == ViewPager.SCROLL_STATE_IDLE)
    }
}


/**
 * Runs on the timer's thread and always passes forceRefresh as false to updateUi; reason only
 * feeds the unused message.
 */
internal class UpdateReportsTask(private val fragment: ReportsFragment, private val reason: String) : TimerTask() {
    private val forceRefresh = false

    override fun run() {
        // Debug message, built but never logged
        StringBuilder("queueUpdateReportsWithData|").append(reason)

        fragment.updateUi(forceRefresh)
    }
}

internal class RoadWorksHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        // A missing country entry becomes an empty list.
        val latestRoadWorks = (o as Map<Int, List<Incident>>).get(fragment.countryId) ?: ArrayList<Incident>()

        // Copying keeps the list stored in the incoming map unchanged when bumpy roads are removed
        // below.
        val roadWorks = ArrayList(latestRoadWorks)
        // Splits bumpy roads out; for example, 5 incidents with 2 BUMPY_ROAD give 2 to the
        // overview and leave 3 as road incidents.
        val bumpyRoads = roadWorks.filter { it.type == IncidentType.BUMPY_ROAD }

        roadWorks.removeAll(bumpyRoads)

        // The overview receives a map holding only the current country.
        fragment.updateIncidentsOverview(mapOf(fragment.countryId to bumpyRoads))
        fragment.roadIncidents = roadWorks

        fragment.requestReload("roadWorks")
    }
}

internal class TrafficJamsHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val latestTrafficJams = (o as Map<Int, List<TrafficJam>>).get(fragment.countryId)
        fragment.trafficJams = latestTrafficJams ?: ArrayList()

        fragment.requestReload("trafficJams")
    }
}

internal class SpeedTrapsHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val latestDangerSpots = (o as Map<Int, List<SpeedTrap>>).get(fragment.countryId)
        fragment.speedTraps = latestDangerSpots ?: ArrayList()

        fragment.requestReload("speedTraps")
    }
}

internal class TravelTimesHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val latestTravelTimes = (o as Map<Int, List<GenericTravelTime>>).get(fragment.countryId)
        fragment.travelTimes = latestTravelTimes ?: ArrayList()

        fragment.requestReload("travelTimes")
    }
}

internal class ReportsInAreaHandler(private val fragment: ReportsFragment) : Action1<Any> {
    override fun call(o: Any) {
        val event = o as DashboardUpdatedEvent

        val tab = fragment.allReportsTab
        if (tab!!.showAllReports) {
            tab.filteredReports = event.importantReports
            tab.refreshReports()
        }
    }
}

/**
 * Combines speed traps, traffic jams, incidents and road incidents for the all-reports tab; travel
 * times go only to their own tab.
 */
internal class ReportsUpdateAction(private val fragment: ReportsFragment, private val forceRefresh: Boolean) : Function1<AnkoAsyncContext<ReportsFragment>, Unit>{
    override fun invoke(p: AnkoAsyncContext<ReportsFragment>) {
        if (fragment.isAdded) {
            val context = fragment.context
            if (context != null) {
                val endReports = ArrayList<BaseReport>()
                endReports.addAll(fragment.speedTraps)
                endReports.addAll(fragment.trafficJams)
                endReports.addAll(fragment.incidents)
                endReports.addAll(fragment.roadIncidents)

                fragment.allReportsTab!!.loadReports(context, endReports, fragment.countryId, forceRefresh)
                fragment.speedTrapsTab!!.loadReports(context, fragment.speedTraps, fragment.countryId, forceRefresh)
                fragment.trafficJamsTab!!.loadReports(context, fragment.trafficJams, fragment.countryId, forceRefresh)
                fragment.incidentsTab!!.loadReports(context, fragment.incidents, fragment.countryId, forceRefresh)
                fragment.roadWorksTab!!.loadReports(context, fragment.roadIncidents, fragment.countryId, forceRefresh)
                // travelTimes is asserted non-null here, unlike the other lists.
                fragment.travelTimesTab!!.loadReports(context, fragment.travelTimes!!, fragment.countryId, forceRefresh)
            }
        }

        // The UI callback is posted even when the fragment was not added, so the callback checks
        // isAdded again.
        p.uiThread(ReportsUpdateCallback(this))
    }

    /**
     * Runs on the UI thread once the tabs are loaded, so the pager redraws and the pull-to-refresh
     * spinner stops.
     */
    internal class ReportsUpdateCallback(private val parent: ReportsUpdateAction) : Function1<ReportsFragment, Unit>{
        override fun invoke(it: ReportsFragment) {
            if (parent.fragment.isAdded) {
                if (parent.fragment.pagerAdapter != null) {
                    parent.fragment.pagerAdapter!!.notifyDataSetChanged()
                }
                parent.fragment.pullToRefresh?.refreshComplete()
            }
        }
    }
}
