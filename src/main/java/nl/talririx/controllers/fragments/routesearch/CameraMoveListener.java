/*
 * Stops the start-route button's progress when a camera move starts with reason code 1, which the
 * Maps API defines as a user gesture; other camera moves are ignored.
 */
package nl.talririx.controllers.fragments.routesearch;

import com.google.android.gms.maps.GoogleMap;

final class CameraMoveListener implements GoogleMap.OnCameraMoveStartedListener {
    final RouteSelectFragment fragment;

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == 1) {
            this.fragment.resetRouteButton();
        }

    }

    CameraMoveListener(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
