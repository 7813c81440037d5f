/*
 * Map tap listener that reacts only to single taps. While parking data is loading, a tap activates
 * the parking button; otherwise it collapses the parking layout. The double-tap and long-tap
 * handlers are empty and do nothing.
 */
package nl.talririx.controllers.fragments.map;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$MapTapListener;

public final class TapListener implements MapView$MapTapListener {
    final ValsarenMapFragment fragment;

    TapListener(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSingleTap(MapCoordinates mapCoordinates) {
        if (ValsarenMapFragment.isParkingLoading(this.fragment)) {
            ValsarenMapFragment.activateParkingButton(this.fragment);
        } else {
            ValsarenMapFragment.collapseParkingLayout(this.fragment);
        }
    }

    @Override
    public final void onDoubleTap(MapCoordinates mapCoordinates) {
    }

    @Override
    public final void onLongTap(MapCoordinates mapCoordinates) {
    }
}
