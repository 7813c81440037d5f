/*
 * Shows traffic reports as a sectioned list and rebuilds that list in the background whenever the
 * reports, the radius or the visibility change. loadReports stores the reports and radius on the
 * fragment and hands the work to ReportListBuilder on an Anko background thread. The companion's
 * static helpers expose the fragment's private state to that builder and build its pieces: report
 * rows split into favorite and other roads, a barometer summary built once, optional ad rows, and
 * a list sorted by distance. refreshReports replays the last stored reports and runs from onStart,
 * setVisibleForUser and setUserVisibleHint. The instance is retained across configuration changes,
 * so the reports, the summary and the adapter outlive a recreated view.
 */
package nl.talririx.controllers.fragments.reports

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.support.annotation.WorkerThread
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import be.landeto.touringmobilis.R

import nl.talririx.controllers.list.ItemListAdapter
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.stickyheader.StickyHeaderDecoration
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.data.model.ReportCollection
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.GenericTravelTime
import nl.talririx.fmcore.data.model.reports.Incident
import nl.talririx.fmcore.data.model.reports.SpeedTrap
import nl.talririx.fmcore.data.model.reports.TrafficJam
import nl.talririx.fmcore.service.roadinfo.model.WegList
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.adapter.ViewTypeAdapter
import nl.talririx.fmcore.service.roadinfo.model.BaseWeg
import nl.talririx.ui.paging.ScrollShadowListener
import nl.talririx.models.data.reports.ReportListItemsResult
import nl.talririx.models.list.ad.AdListItem
import nl.talririx.models.list.barometer.BarometerListItem
import nl.talririx.models.items.report.ReportItem
import nl.talririx.models.items.report.incident.IncidentItem
import nl.talririx.models.items.report.incident.IncidentSecondaryItem
import nl.talririx.models.items.report.speedtrap.SpeedTrapItem
import nl.talririx.models.items.report.speedtrap.SpeedTrapSecondaryItem
import nl.talririx.models.items.report.trafficjam.TrafficJamItem
import nl.talririx.models.items.report.trafficjam.TrafficJamSecondaryItem
import nl.talririx.models.items.report.traveltime.TravelTimeItem
import nl.talririx.models.items.resource.KeyItem
import nl.talririx.sorting.reports.ReportComparator
import nl.talririx.util.ProStatus
import nl.talririx.views.ShadowBarLayout

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.util.TreeMap

class ReportListFragment : BaseFragment() {

    init {
        // Retaining keeps the adapter and report state when the activity is recreated;
        // onDestroyView detaches the adapter from the old view, and onViewCreated attaches it to
        // the new one.
        retainInstance = true
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Combined with userVisibleHint to decide whether new ad rows are created as visible.
     */
    private var visibleForUser = false
    @JvmField
    var showAllReports = false
    @JvmField
    var sortByDistance = false
    @JvmField
    var recycledViewPool: RecyclerView.RecycledViewPool? = null
    var location: Location? = null
    /**
     * Built once from a ReportCollection by updateSummary and kept until clearSummary resets it.
     */
    private var reportSummary: BarometerListItem? = null
    /**
     * Name of the chosen menu entry, logged to analytics when the tab becomes visible; an empty
     * value means nothing is logged.
     */
    private var selectedMenuItem: String = ""
    private val reportAdapter = ItemListAdapter()
    @JvmField
    var reports: Collection<BaseReport> = ArrayList()
    var filteredReports: Collection<BaseReport> = ArrayList()
    /**
     * Passed to the Countries checks in buildReportData to pick which country's favorite roads to
     * load; loadReports overwrites it.
     */
    private var radius = SessionSettings.getMode()

    fun setSelectedMenuItem(item: String) {
        selectedMenuItem = item
    }

    fun setVisibleForUser(value: Boolean) {
        visibleForUser = value

        refreshReports()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_report, container, false)

    override fun getTitle(): String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerView = view.findViewById(R.id.baseRecyclerView)
        recyclerView?.let {

            val context = it.context
            it.layoutManager = LinearLayoutManager(context)

            it.setRecycledViewPool(it.recycledViewPool)
            it.adapter = reportAdapter
            it.setHasFixedSize(true)

            it.setItemViewCacheSize(20)
            it.isDrawingCacheEnabled = true

            it.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            it.overScrollMode = View.OVER_SCROLL_NEVER

            // Sticky section headers come from the same adapter, which must implement
            // ViewTypeAdapter for this cast to succeed.
            val headerDecoration = StickyHeaderDecoration(reportAdapter as ViewTypeAdapter)

            it.addItemDecoration(headerDecoration)

            val shadowBar = view.findViewById<ShadowBarLayout>(R.id.shadowBar)
            it.addOnScrollListener(ScrollShadowListener(it, shadowBar))
        }

        reportAdapter.setHighlight(true)
    }

    override fun onStart() {
        super.onStart()
        refreshReports()
    }

    override fun onDestroy() {
        reportAdapter.releaseHolders()
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
    }

    /**
     * The builder runs on a background thread and gets the nullable context as it is; scrollToTop
     * is forwarded to it unchanged.
     */
    fun loadReports(context: Context?, reportList: Collection<BaseReport>, radius: Int, scrollToTop: Boolean) {
        this.reports = reportList
        this.radius = radius

        // ReportListBuilder builds the rows (summary, in the area, favorite roads, other roads,
        // footer) off the main thread and hands them to the adapter.
        doAsync {
            ReportListBuilder(this@ReportListFragment, context, reportList, radius, scrollToTop).invoke(this)
        }
    }

    /**
     * Rebuilds from the last stored reports and radius without scrolling, so it shows no new data
     * until loadReports is given some.
     */
    fun refreshReports() {

        loadReports(context, reports, radius, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Refreshes on every hint change, whether the tab is being shown or hidden.
        refreshReports()

        if (isVisibleToUser && !TextUtils.isEmpty(selectedMenuItem)) {
            logEventWithParams("Meldingen Tab - Gekozen Menu", AnalyticsParam("item", selectedMenuItem))
        }
    }

    companion object {

        /**
         * Overall positions of the top and bottom ad rows, counted across the favorite-road rows
         * followed by the other-road rows.
         */
        private val topInsertIndex = 2
        private val bottomInsertIndex = 6

        /**
         * Speed traps, traffic jams and incidents get a full item when featured and a compact
         * secondary item otherwise; travel times use one item type either way; any other report
         * type yields null, and callers skip it.
         */
        private fun createReportItem(report: BaseReport, isFeatured: Boolean): ReportItem<*>? {
            if (report is SpeedTrap) {
                return if (isFeatured) SpeedTrapItem(report.asSpeedTrap()) else SpeedTrapSecondaryItem(report.asSpeedTrap())
            } else if (report is TrafficJam) {
                return if (isFeatured) TrafficJamItem(report.asTrafficJam()) else TrafficJamSecondaryItem(report.asTrafficJam())
            } else if (report is Incident) {
                return if (isFeatured) IncidentItem(report.asIncident()) else IncidentSecondaryItem(report.asIncident())
            } else if (report is GenericTravelTime) {
                return TravelTimeItem(report.asGenericTravelTime())
            }

            return null
        }

        /**
         * Lets the builder force the next updateSummary call to rebuild the barometer.
         */
        @JvmStatic
        fun clearSummary(fragment: ReportListFragment) {
            fragment.reportSummary = null
        }

        @JvmStatic
        fun getSummary(fragment: ReportListFragment): BarometerListItem? = fragment.reportSummary

        @JvmStatic
        fun getLocation(fragment: ReportListFragment): Location? = fragment.location

        @JvmStatic
        fun getFilteredReports(fragment: ReportListFragment): Collection<BaseReport> = fragment.filteredReports

        @JvmStatic
        fun getReportAdapter(fragment: ReportListFragment): ItemListAdapter = fragment.reportAdapter

        @JvmStatic
        fun getRecyclerView(fragment: ReportListFragment): RecyclerView? = fragment.recyclerView

        @JvmStatic
        @WorkerThread
        fun sortReportsByDistance(reports: Collection<BaseReport>, location: Location): List<ReportItem<*>> {
            // Keyed by distance so that the TreeMap copy below orders reports nearest first; two
            // reports at exactly the same distance share a key, and only the later one is kept.
            val sortedMap = HashMap<Float, BaseReport>()

            reports.filter { it is Incident || it is SpeedTrap || it is TrafficJam }
                    .forEach {
                        // distanceTo returns metres, so only reports within 10 km are kept; every
                        // incident, speed trap or traffic jam must have a location here.
                        val listDistance = location.distanceTo(it.location!!)
                        if (listDistance <= 10000) {
                            sortedMap[listDistance] = it
                        }
                    }

            val list = ArrayList<ReportItem<*>>()

            TreeMap(sortedMap).entries.forEach {
                val report = it.value
                val item = createReportItem(report, true)
                if (item != null) {
                    item.dismiss()
                    list.add(item)
                }
            }

            return list
        }

        @JvmStatic
        @WorkerThread
        fun buildReportData(context: Context, reports: Collection<BaseReport>, radius: Int, showFavoriteRoads: Boolean): ReportListItemsResult {

            // When favorites are enabled but none are stored, the favorite list also holds a
            // notice row.
            val reportsOnFavoriteRoads = ArrayList<Countable>()
            val reportsOnOtherRoads = ArrayList<Countable>()
            val favoriteRoads = WegList<BaseWeg>()

            if (showFavoriteRoads) {

                when {
                    // Favorites are loaded only when one of these two country checks matches; for
                    // any other radius the road list stays empty and the notice row is added.
                    Countries.isNetherlands(radius) -> {
                        val repository = RoadRepositoryImpl.create(context)
                        val roads = repository.getFavoriteNl()
                        favoriteRoads.addAll(roads)
                    }
                    Countries.isBelgium(radius) -> {
                        val repository = RoadRepositoryImpl.create(context)
                        val roads = repository.getFavoriteBe()
                        favoriteRoads.addAll(roads)
                    }
                }

                if (favoriteRoads.size == 0) {
                    reportsOnFavoriteRoads.add(KeyItem(context.getString(R.string.no_favorite_roads_configured)))
                }
            }

            // Counts the rows created from reports, not the notice row; addLoadMoreItems uses it
            // to decide on the bottom ad. Example: five speed traps and two reports of an unmapped
            // type give 5.
            var listIndex = 0

            for (report in reports) {

                val reportItem = createReportItem(report, false)

                if (reportItem != null) {

                    // Matching is by the report's road name against the loaded favorite roads.
                    if (favoriteRoads.containsRoadName(report.road)) {
                        reportsOnFavoriteRoads.add(reportItem)
                    } else {
                        reportsOnOtherRoads.add(reportItem)
                    }

                    listIndex++
                }
            }

            // Each section is sorted on its own, so favorite-road rows and other-road rows never
            // mix.
            reportsOnFavoriteRoads.sortWith(ReportComparator())
            reportsOnOtherRoads.sortWith(ReportComparator())

            return ReportListItemsResult(reportsOnFavoriteRoads, reportsOnOtherRoads, listIndex)
        }

        @JvmStatic
        @WorkerThread
        fun updateSummary(fragment: ReportListFragment, reports: Collection<BaseReport>) {

            // Only a ReportCollection carries barometer values, and an existing summary is kept
            // until clearSummary runs.
            if (reports is ReportCollection && fragment.reportSummary == null) {
                fragment.reportSummary = BarometerListItem(reports.getBarometerValue(), reports.getBarometerTotal())
            }
        }

        @JvmStatic
        @WorkerThread
        fun addLoadMoreItems(fragment: ReportListFragment, context: Context, data: ReportListItemsResult) {

            if (ProStatus.shouldShowAds(context)) {

                // Ensure there is an ad between the first topInsertIndex entries
                val topAd = AdListItem(false, fragment.userVisibleHint && fragment.visibleForUser)
                // A bottom ad needs at least bottomInsertIndex report rows.
                val bottomAd: AdListItem? = if (data.reportCount >= bottomInsertIndex) AdListItem(true, fragment.userVisibleHint && fragment.visibleForUser) else null

                // Turns the overall position into a position in one of the two lists. Example:
                // with 1 favorite row and 5 other rows, 2 - 1 = 1 puts the ad at index 1 of the
                // other rows, overall position 2; with 3 favorite rows the result is -1, and the
                // ad goes at index 2 of the favorites.
                val topRelativeIndex = topInsertIndex - data.reportsOnFavoriteRoads.size

                if (topRelativeIndex <= 0) {
                    data.reportsOnFavoriteRoads.add(topInsertIndex, topAd)
                } else {
                    // min appends the ad at the end when the other-road list is shorter than the
                    // target index.
                    data.reportsOnOtherRoads.add(Math.min(data.reportsOnOtherRoads.size, topRelativeIndex), topAd)
                }

                if (bottomAd != null) {
                    // Computed after the top ad is placed, so a top ad among the favorites counts
                    // here. Example: 4 favorite rows plus the top ad make 5, so 6 - 5 = 1 puts the
                    // bottom ad at index 1 of the other rows.
                    val bottomRelativeIndex = bottomInsertIndex - data.reportsOnFavoriteRoads.size

                    if (bottomRelativeIndex <= 0) {

                        data.reportsOnFavoriteRoads.add(bottomInsertIndex, bottomAd)
                    } else {
                        data.reportsOnOtherRoads.add(Math.min(data.reportsOnOtherRoads.size, bottomRelativeIndex), bottomAd)
                    }
                }
            }
        }
    }
}
