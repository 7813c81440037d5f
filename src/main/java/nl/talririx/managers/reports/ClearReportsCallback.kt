/*
 * Listens for loaded routes, starts the first one, clears reports at the stored coordinates and
 * then starts demo navigation. The report cache and the signal reports service are both set to no
 * current report before navigation begins.
 */
package nl.talririx.managers.reports

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.reports.ChangeDirection
import nl.talririx.fmcore.data.reportcache.AppReportCache
import nl.talririx.models.data.marker.MarkerItem
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.models.types.RouteResult
import nl.talririx.services.reportsinarea.SignalReportsServiceImpl
import nl.talririx.services.navigation.NavigationService
import nl.talririx.services.route.RouteService
import nl.talririx.util.reports.ReportFactory
import nl.talririx.widget.data.DataListener

class ClearReportsCallback(
        private val context: Context,
        private val lngs: List<LatLng>) : DataListener {

    /**
     * Marker items are ignored; only route loads trigger work.
     */
    override fun onItemsLoaded(items: MutableList<MarkerItem>?) {
    }


    override fun onRouteLoaded(result: RouteResult?, routes: List<TalririxRoute>?) {
        // A null or empty route list does nothing, so no reports are cleared either.
        routes?.firstOrNull()?.let { route ->
            // Set route service to start
            RouteService.getInstance(context).startRoute(route)

            // The coordinate list is spread into the vararg, using the default country and the
            // SAME change direction.
            ReportFactory.clearReports(Countries.defaultCountryId, ChangeDirection.SAME, *(lngs.toTypedArray()))

            // Clear the current report in the report cache and the reports service
            AppReportCache.getInstance(context).currentReport = null
            // Both holders are cleared so neither keeps a report from an earlier run.
            SignalReportsServiceImpl.getInstance(context).setReport(null)

            // Starts only after the route and report state above are in place.
            NavigationService.Companion.getInstance(context).startDemoRoute()
        }
    }
}
