/*
 * Abstract base for route providers. Subclasses turn a route request into a list of TalririxRoute
 * and supply map markers for a chosen route. The constructor keeps the context in a protected
 * field for them.
 */
package nl.talririx.routing;

import android.content.Context;

import java.util.List;

import nl.talririx.widget.marker.ItemMarker;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRoute;

public abstract class RouteProviderBase {
  protected Context context;
  private ItemMarker storage;

  public RouteProviderBase(Context context, ItemMarker storage) {
    this.context = context;
    this.storage = storage;
  }

  public abstract List<TalririxRoute> getRoutes(CalculateTalririxRouteRequest request);
  public abstract List<MarkerItem> getPois(TalririxRoute currentRoute);

}
