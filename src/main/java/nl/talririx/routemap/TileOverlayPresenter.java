/*
 * Draws a set of route lines as tile overlays and replaces the previous set on each update.
 * onPause subscribes to the route-lines bus and each list it sends goes to drawTiles; onResume
 * drops the tracked subscriptions.
 */
package nl.talririx.routemap;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.List;

import nl.talririx.maps.MapOverlays;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.bus.RouteLinesBusProvider;
import nl.talririx.models.data.routes.PolylineResult;

public final class TileOverlayPresenter extends MapOverlayManager {

    /**
     * While true, route line updates leave the drawn tiles as they are.
     */
    private boolean tracking = false;

    public TileOverlayPresenter(Context context, MapController mapController) {
        super(context, mapController, 0f);
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }

    @Override
    public final void onPause() {
        track(RouteLinesBusProvider.getRouteLinesBus().subscribe((routes) -> drawTiles(routes)));
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    private void drawTiles(List<PolylineResult> routes1) {

        List<PolylineResult> routes = tracking ? null : routes1;

        if (tracking)
            return;

        // Clearing comes before the null check, so a null list removes all tiles.
        clearTileOverlays();
        if (routes==null)
            return;


        for (PolylineResult route : routes) {
            // Visible routes get style 1 and zIndex 10, others style 2 and zIndex 1, so visible
            // lines draw above the rest.
            TileOverlayOptions o = MapOverlays.createRouteOverlay(route.polylines, route.visible ? 1 : 2);
            o.zIndex(route.visible ? 10f : 1f);
            addTileOverlay(o, false);
        }
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);

    }

    @Override
    public final void onMapModeChanged(Integer mapMode) {

    }

    @Override
    public final void onReset() {

    }
}
