/*
 * Animation-end listener with two modes fixed at construction. With showZoneCode, it writes the
 * selected location's zone code, or null when nothing is selected, into the zoneCodeTv found in
 * view, then shows layoutView animated and stops. Otherwise it enables the tooltip, updates the
 * map padding, moves the camera to the user unless dismissAfter is set, and refreshes the zone
 * tooltip.
 */
package nl.talririx.controllers.fragments.parking;

import android.support.animation.DynamicAnimation;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.views.nightmode.NightmodeTextView;

final class ZoneCodeUpdater implements DynamicAnimation.OnAnimationEndListener {
    final ParkingLocationMapFragment fragment;
    final boolean showZoneCode;
    final View view;
    final View layoutView;
    final boolean dismissAfter;

    ZoneCodeUpdater(View view, ParkingLocationMapFragment parkingLocationMapFragment, boolean showZoneCode, View layoutView, boolean dismissAfter) {
        this.fragment = parkingLocationMapFragment;
        this.showZoneCode = showZoneCode;
        this.layoutView = layoutView;
        this.dismissAfter = dismissAfter;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.showZoneCode) {
            NightmodeTextView nightmodeTextView = this.view.findViewById(ViewIds.zoneCodeTv);
            Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "zoneCodeTv");
            Parking4411Location parking4411Location = this.fragment.selectedLocation;
            nightmodeTextView.setText(parking4411Location != null ? parking4411Location.getZone_code() : null);
            ParkingLocationMapFragment.showViewAnimated(this.fragment, this.layoutView);
            return;
        }
        ParkingLocationMapFragment.setTooltipEnabled(this.fragment, true);
        // Padding is updated before any camera move, so the move accounts for the space the
        // tooltip now takes.
        ParkingLocationMapFragment.updateMapPadding(this.fragment);
        // dismissAfter only suppresses the camera move; the zone tooltip is still refreshed below.
        if (!this.dismissAfter) {
            this.fragment.moveCameraToUser();
        }
        this.fragment.updateZoneTooltip();
    }
}
