/*
 * Receives the ready map for the checklist screen. It places a centred position marker on the
 * stored location, zooms in, and locks every gesture so the map stays a still picture. It then
 * styles the map and hands it to the fragment, where the night-mode subscriber can restyle it
 * later.
 */
package nl.talririx.controllers.fragments.anwb;

import android.content.Context;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.extensions.MapStyleKt;
import nl.talririx.fmcore.state.HmpHistory;

final class LocationMapReadyCallback implements OnMapReadyCallback {
    final AnwbAreYouSafeFragment fragment;
    final LatLng latLng;

    LocationMapReadyCallback(AnwbAreYouSafeFragment anwbAreYouSafeFragment, LatLng latLng) {
        this.fragment = anwbAreYouSafeFragment;
        this.latLng = latLng;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        LatLng position = this.latLng;
        // Anchoring at 0.5, 0.5 centres the icon on the position instead of placing its bottom
        // edge there.
        map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level)).anchor(0.5f, 0.5f));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14.0f));
        UiSettings uiSettings = map.getUiSettings();
        // Scroll, rotate, tilt and zoom gestures are all turned off, so the user cannot move the
        // view away from the marker.
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings = map.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings = map.getUiSettings();
        uiSettings.setZoomGesturesEnabled(false);
        Context context = this.fragment.getContext();
        if (context != null) {
            // The initial style follows HmpHistory.isPaused() and is skipped when the fragment has
            // no context.
            MapStyleKt.applyMapStyle(map, context, HmpHistory.isPaused());
        }
        // The map is stored last, so NightmodeSubscriber only sees a map that is already set up.
        AnwbAreYouSafeFragment.setMap(this.fragment, map);
    }
}
