/*
 * Background task that turns the camera position and zoom into a geohash plus a precision count.
 * On the main thread it stores the result as the controller's current selection and passes it to
 * every overlay layer through onDataLoaded. A null result leaves the controller and layers
 * untouched.
 */
package nl.talririx.map;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.geohash.GeoHashPrecision;

final class ReportLoadTask extends AsyncTask {

    final MapController controller;

    // camera zoom
    final float zoom;
    final LatLng position;

    ReportLoadTask(MapController controller, float zoom, LatLng position) {
        this.controller = controller;
        this.zoom = zoom;
        this.position = position;
    }

    @Override
    protected final void onPostExecute(Object result) {
        GeoHashPrecision precision = (GeoHashPrecision) result;
        if (precision != null) {
            controller.currentSelection = precision;

            // update all layers with the loaded data
            for (MapOverlayManager layer : controller.layers) {
                layer.onDataLoaded(precision);
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        int zoomLevel = 5;
        int charCount = 5;

        // Zoom 11 and up gives count 5, from 10 gives 10, and from 9 gives 15, all at geohash
        // level 5; below 9 the level drops to 4 with count 8, so zoom 9.5 yields level 5, count
        // 15.
        if (this.zoom >= 11.0F) {
            charCount = 5;
        } else if (this.zoom >= 10.0F) {
            charCount = 10;
        } else if (this.zoom >= 9.0F) {
            charCount = 15;
        } else {
            charCount = 8;
            zoomLevel = 4;
        }

        // get a geohash for the current position and zoom level; skip if unchanged
        GeoHash geoHash = GeoHash.fromCoordinates(position.latitude, position.longitude, zoomLevel);
        // Returning null for the same geohash and count as the current selection makes
        // onPostExecute skip notifying the layers again.
        if (controller.currentSelection != null && controller.currentSelection.precision == charCount &&
                controller.currentSelection.geoHash.equals(geoHash)) {
            return null;
        }
        return new GeoHashPrecision(geoHash, charCount);
    }

}
