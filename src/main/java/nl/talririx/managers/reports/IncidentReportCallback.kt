/*
 * Waits for a route load, starts the first route and then builds an incident report at the stored
 * position. The report uses the given speed limit and incident type. It publishes that report to
 * both the report cache and the signal reports service before starting demo navigation, so
 * navigation begins with the report already set.
 */
package nl.talririx.managers.reports

import android.content.Context
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.IncidentType
import nl.talririx.fmcore.data.reportcache.AppReportCache
import nl.talririx.models.data.marker.MarkerItem
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.models.types.RouteResult
import nl.talririx.services.reportsinarea.SignalReportsServiceImpl
import nl.talririx.services.navigation.NavigationService
import nl.talririx.services.route.RouteService
import nl.talririx.util.reports.ReportFactory
import nl.talririx.widget.data.DataListener

class IncidentReportCallback(
        private val context: Context,
        private val lat: Double,
        private val lng: Double,
        private val speedLimit: Float,
        private val reportType: IncidentType) : DataListener {

    /**
     * Marker items are ignored; only route loads trigger work.
     */
    override fun onItemsLoaded(items: MutableList<MarkerItem>?) {
    }

    override fun onRouteLoaded(result: RouteResult?, routes: List<TalririxRoute>?) {
        // Nothing happens for a null or empty route list: no route, no report and no navigation.
        routes?.firstOrNull()?.let { route ->
            // Set route service to start
            RouteService.getInstance(context).startRoute(route)

            // Uses the default country, the fixed strings "test road" and "test direction", and an
            // empty final string alongside the stored position, speed limit and type.
            val report: BaseReport = ReportFactory.createIncident(lat,
                    lng,
                    speedLimit,
                    reportType,
                    Countries.defaultCountryId,
                    "test road",
                    "test direction",
                    "")

            // Set the current report in the report cache and the reports service
            AppReportCache.getInstance(context).currentReport = report
            // The same report instance goes to both holders, so they stay in step.
            SignalReportsServiceImpl.getInstance(context).setReport(report)

            NavigationService.Companion.getInstance(context).startDemoRoute()
        }
    }
}
