/*
 * Starts the first loaded route and then demo navigation; marker item loads are ignored.
 */
package nl.talririx.managers.reports

import android.content.Context
import nl.talririx.models.data.marker.MarkerItem
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.models.types.RouteResult
import nl.talririx.services.navigation.NavigationService
import nl.talririx.services.route.RouteService
import nl.talririx.widget.data.DataListener

class RouteSaveCallback(private val context: Context) : DataListener {

    override fun onItemsLoaded(items: MutableList<MarkerItem>?) {
    }

    override fun onRouteLoaded(result: RouteResult?, routes: List<TalririxRoute>?) {
        // A null or empty route list leaves both services untouched.
        routes?.firstOrNull()?.let { route ->
            // Set route service to start
            RouteService.getInstance(context).startRoute(route)
            NavigationService.Companion.getInstance(context).startDemoRoute()
        }
    }
}
