/*
 * Background task that gets an integer region id for a map position from the controller's location
 * service. Back on the main thread, it hands a changed id to every overlay layer as its map mode.
 * The report cache is refreshed only when an earlier id existed.
 */
package nl.talririx.map;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

final class RegionIdTask extends AsyncTask {

    final MapController controller;
    final LatLng position;

    RegionIdTask(MapController controller, LatLng position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer id = (Integer) result;
        // Read before requestId is overwritten below, so it tells whether an id was already known;
        // a first detection sets modes without a cache refresh.
        boolean hasChanged = controller.requestId != null;
        if (!id.equals(controller.requestId)) {
            for (MapOverlayManager layer : controller.layers) layer.setMapMode(id);
            controller.requestId = id;
            if (hasChanged) {
                AppReportCache.getInstance(controller.context).refresh(id);
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return controller.locationService.detectCountry(LocationUtilsKt.toLocation(position));
    }

}
