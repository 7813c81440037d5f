/*
 * Receives loaded marker items, and separately a route result together with its list of route
 * parts.
 */
package nl.talririx.widget.data;

import java.util.List;

import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;

public interface DataListener {

    void onItemsLoaded(List<MarkerItem> items);

    void onRouteLoaded(RouteResult routeResult, List<TalririxRoute> routeParts);

}
