/*
 * Turns the fragment's zoom and follow-north buttons on and off with each single tap on the map.
 * The shared flag fragment.controlsVisible records which of the two states is showing. Double and
 * long taps are ignored.
 */
package nl.talririx.fmcore.views.map;

import android.view.View;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.map.MapView$MapTapListener;

public final class MapTapHandler implements MapView$MapTapListener {

    final ValsarenFragment fragment;

    MapTapHandler(ValsarenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSingleTap(MapCoordinates mapCoordinates) {
        // controlsVisible starts false, so the first tap shows the controls and the second hides
        // them.
        if (fragment.controlsVisible) {
            if (fragment.zoomButton != null) {
                fragment.zoomButton.setVisibility(View.GONE);
            }

            if (fragment.followNorthButton != null) {
                fragment.followNorthButton.setVisibility(View.GONE);
            }

            // A pending hideTimer task is cancelled when the controls are hidden by hand.
            if (fragment.hideTimer != null) {
                fragment.hideTimer.cancel();
            }

            fragment.controlsVisible = false;
        } else {
            if (fragment.zoomButton != null) {
                fragment.zoomButton.setVisibility(View.VISIBLE);
            }

            if (fragment.followNorthButton != null) {
                fragment.followNorthButton.setVisibility(View.VISIBLE);
            }

            // The subclass is notified before the flag turns true, so during onMapStateChanged
            // controlsVisible still reads false.
            fragment.onMapStateChanged();
            fragment.controlsVisible = true;
        }
    }

    @Override
    public final void onDoubleTap(MapCoordinates mapCoordinates) {

    }

    @Override
    public final void onLongTap(MapCoordinates mapCoordinates) {

    }
}
