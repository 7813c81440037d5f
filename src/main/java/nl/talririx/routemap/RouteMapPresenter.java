/*
 * Draws the current route as a tile overlay with a destination marker. onPause subscribes to the
 * route-event bus through track, and each event runs drawRoute; onResume drops every tracked
 * subscription. Each draw clears all tile overlays and markers first, so an event with no route
 * leaves the map empty.
 */
package nl.talririx.routemap;

import android.content.Context;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import nl.talririx.maps.MapOverlays;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.routes.parts.TalririxRoute;

public final class RouteMapPresenter extends MapOverlayManager {

    public RouteMapPresenter(Context context, MapController mapController) {
        super(context, mapController);
    }


    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }

    @Override
    public final void onPause() {
        track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((routeEvent) -> drawRoute(routeEvent)));
    }

    private void drawRoute(RouteEvent routeEvent) {

        List<LatLng> allPoints;
        PolylineOptions polyline;

        TalririxRoute talririxRoute = routeEvent.talririxRoute;

        clearTileOverlays();
        clearAllMarkers();

        if (talririxRoute==null || talririxRoute.route==null)
            return;

        polyline = new PolylineOptions();


        // Drop the points before the start of the current segment
        if (talririxRoute.currentSegment!=null) {
            // The points are copied so that removing the passed part leaves the route's own list
            // as it is. Points are removed until one equals the segment start, which is kept: for
            // A, B, C, D with start C the line is C, D. If no point matches, every point is
            // removed and the line is empty.
            allPoints = new ArrayList<>(talririxRoute.route.points);
            for (Iterator<LatLng> iter = allPoints.iterator(); iter.hasNext();) {
                if (Objects.equals(iter.next(), talririxRoute.currentSegment.start))
                    break;
                iter.remove();
            }

        } else {
            // With no current segment the whole route is drawn from its own list, which is only
            // read.
            allPoints = talririxRoute.route.points;
        }

        polyline.addAll(allPoints);

        // zIndex 1000 draws the route above tile overlays with lower values.
        TileOverlayOptions  routeOverlay = MapOverlays.createRouteOverlay(Collections.singletonList(polyline), 0)
                .zIndex(1000)
                .fadeIn(false);
        addTileOverlay(routeOverlay, false);

        // The destination pin sits at the route's last point and is titled with the route name.
        MarkerOptions endMarker = new MarkerOptions().title(talririxRoute.route.name).position(talririxRoute.route.getEndPoint())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_destination));
        addMarker(endMarker);

    }
    @Override
    public final void onMapModeChanged(Integer mapMode) {

    }

    @Override
    public final void onReset() {

    }
}
