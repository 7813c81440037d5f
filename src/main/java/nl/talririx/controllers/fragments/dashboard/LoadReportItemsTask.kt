/*
 * Builds the dashboard's list items off the main thread and hands them to the fragment's smiley
 * view. loadReportItems refreshes the fragment's location tracker, turns each primary report into
 * an item, then appends those other reports the tracker says to alert on, filtered against the
 * primary ones and sorted by distance from the current location. onPostExecute casts the result
 * back to a list of Countable and sets it only while the fragment is still added. Once past the
 * early checks, a divider heads the list, and a spacer closes it in portrait when anything was
 * counted.
 */
package nl.talririx.controllers.fragments.dashboard

import android.os.AsyncTask
import be.landeto.touringmobilis.R
import com.crashlytics.android.Crashlytics
import nl.talririx.adapter.items.Countable
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.DangerZone
import nl.talririx.fmcore.data.model.reports.ReportList
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.util.OrientationUtils
import nl.talririx.logging.ReportLogger
import nl.talririx.models.items.report.danger.DangerZoneItem
import nl.talririx.models.list.divider.DividerListItem
import nl.talririx.models.list.spacer.SpacerListItem
import nl.talririx.sorting.comparators.ReportDistanceComparator
import java.util.ArrayList
import java.util.Collections

class LoadReportItemsTask(private val fragment:BaseDashboardFragment,
                          private val reports:List<BaseReport>,
                          private val otherReports:List<BaseReport>) : AsyncTask<Any, Any, Any>() {

    override fun doInBackground(vararg params: Any?): Any {
        return loadReportItems()
    }

    override fun onPostExecute(result: Any?) {
        result as List<Countable>
        if (fragment.isAdded) {
            fragment.smileyView.setItems(result)
        }
    }

    private fun loadReportItems(): List<Countable> {
        val result = ArrayList<Countable>()

        // A detached, hidden or context-less fragment gets an empty list here, without even the
        // header divider.
        if (!fragment.isAdded || !fragment.isVisible || fragment.activity == null || fragment.activity!!.applicationContext == null ) {
            return result
        }

        var counter = 0
        val locationTracker = fragment.locationTracker

        // The primary reports become the tracker's ignored list before the refresh below.
        locationTracker.ignoredReports = ReportList(reports)

        try {
            // If the refresh throws a RuntimeException, the error is logged and reported, and the
            // still-empty list is returned.
            locationTracker.refresh(fragment.activity!!.applicationContext)
        } catch ( ex : RuntimeException) {
            // this happens when activity context == null
            ReportLogger.getLogger().error("Activity context was null somehow..")
            Crashlytics.logException(ex)
            return result
        }

        // Every primary report that yields an item adds one to counter, and DangerZones always
        // yield one.
        for (report in reports) {
            if ( report is DangerZone ) {
                result.add(DangerZoneItem(report.asDangerZone()))
                counter++
            } else {
                val reportItem = BaseDashboardFragment.toDashboardItem(report, true)

                if (reportItem != null) {
                    result.add(reportItem)
                    counter++
                }
            }
        }

        val others = ArrayList<BaseReport>()

        // DangerZones among the other reports are skipped. Those that pass shouldAlert are counted
        // before filtering and item conversion, so counter can exceed the number of items they end
        // up adding.
        for (report in otherReports) {

            if ( report is DangerZone ) {
                continue
            }

            if (locationTracker.shouldAlert(report)) {
                others.add(report)
                counter++
            }
        }

        // Filtering runs against the primary reports before sorting, so only the surviving others
        // are ordered by distance.
        BaseDashboardFragment.filterAvgSpeedChecksByRoad(others, reports)

        Collections.sort(others, ReportDistanceComparator(LocationState.getLocation()))

        // Other reports are converted with false instead of true and always follow every primary
        // item.
        others.forEach { report:BaseReport ->
            val reportItem = BaseDashboardFragment.toDashboardItem(report, false)

            if (reportItem != null) {
                result.add(reportItem)
            }
        }

        // A header
        result.add(0, DividerListItem())

        // A footer
        if (counter > 0 && fragment.context != null && OrientationUtils.isPortrait(fragment.context!!) ) {
            // The dimension is truncated by toInt, so a height of 56.7 px gives a 56 px spacer.
            val dimension = fragment.resources.getDimension(R.dimen.driving_mode_view_height_plus_shadow)
            result.add(SpacerListItem(dimension.toInt()))
        }

        return result
    }
}
