/*
 * Animation-end listener that runs once the overlay hide animation finishes. It turns the tooltip
 * off, recomputes map padding, moves the camera to the user and refreshes the zone tooltip.
 */
package nl.talririx.controllers.fragments.parking;

import android.support.animation.DynamicAnimation;
import android.view.View;

final class OverlayHideAction implements DynamicAnimation.OnAnimationEndListener {
    final ParkingLocationMapFragment fragment;
    final View view;

    OverlayHideAction(ParkingLocationMapFragment parkingLocationMapFragment, View view) {
        this.fragment = parkingLocationMapFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd() {
        ParkingLocationMapFragment.setTooltipEnabled(this.fragment, false);
        // Padding is recomputed before the camera move, so the move is made against the padding
        // that applies without the tooltip.
        ParkingLocationMapFragment.updateMapPadding(this.fragment);
        this.fragment.moveCameraToUser();
        this.fragment.updateZoneTooltip();
    }
}
