/*
 * Animation end listener that, once a slide-in finishes, asks the map fragment to recompute the
 * map padding. The padding is then measured from the panel's settled position rather than from a
 * point partway through the animation.
 */
package nl.talririx.controllers.fragments.parking;

import android.support.animation.DynamicAnimation;
import android.view.View;

/**
 * Runs when a view has slid in: the map padding follows the panel's new position.
 */
final class SlideInEndListener implements DynamicAnimation.OnAnimationEndListener {
    final ParkingLocationMapFragment fragment;
    final View view;

    SlideInEndListener(ParkingLocationMapFragment parkingLocationMapFragment, View view) {
        this.fragment = parkingLocationMapFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd() {
        ParkingLocationMapFragment.updateMapPadding(this.fragment);
    }
}
