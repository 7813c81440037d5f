/*
 * Waits for a route load, starts the first route and then creates a speed trap report at the
 * stored position with the given from and to speeds. It sets that report as current in both the
 * report cache and the signal reports service. Demo navigation starts only after that.
 */
package nl.talririx.managers.reports

import android.content.Context
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.reportcache.AppReportCache
import nl.talririx.models.data.marker.MarkerItem
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.models.types.RouteResult
import nl.talririx.services.reportsinarea.SignalReportsServiceImpl
import nl.talririx.services.navigation.NavigationService
import nl.talririx.services.route.RouteService
import nl.talririx.util.reports.ReportFactory
import nl.talririx.widget.data.DataListener

class SpeedTrapReportCallback(
        private val context: Context,
        private val lat: Double,
        private val lng: Double,
        private val fromSpeed: Float,
        private val toSpeed: Float) : DataListener {

    /**
     * Marker items are ignored; only route loads trigger work.
     */
    override fun onItemsLoaded(items: MutableList<MarkerItem>?) {
    }

    override fun onRouteLoaded(result: RouteResult?, routes: List<TalririxRoute>?) {
        // Nothing happens for a null or empty route list.
        routes?.firstOrNull()?.let { route ->
            // Set route service to start
            RouteService.getInstance(context).startRoute(route)

            // Both time arguments are fixed at "00:00", and the road, place and direction strings
            // are fixed literals; only position and speeds come from the constructor.
            val report: BaseReport = ReportFactory.createSpeedTrap(lat,
                    lng,
                    "00:00",
                    "00:00",
                    fromSpeed,
                    toSpeed,
                    "Test road",
                    "test place",
                    "test direction")

            // Set the current report in the report cache and the reports service
            AppReportCache.getInstance(context).currentReport = report
            // The same report instance goes to both holders before navigation begins.
            SignalReportsServiceImpl.getInstance(context).setReport(report)

            NavigationService.Companion.getInstance(context).startDemoRoute()
        }
    }
}
