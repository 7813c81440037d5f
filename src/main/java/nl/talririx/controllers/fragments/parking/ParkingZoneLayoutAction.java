/*
 * Action that brings the zone and license panel in line with the fragment's selected location,
 * compared against the location passed at construction. With no selection, it animates the panel
 * out. With a selection, it hides the overlay loader unless loading is in progress, adds the zone
 * child fragment if it is not yet added, and binds it. It then shows the panel with a plain
 * animated show when no location was passed, or animates it in when the zone code differs. When
 * the code is the same and the tooltip is enabled, it shows the panel again; otherwise it leaves
 * the panel as it is.
 */
package nl.talririx.controllers.fragments.parking;

import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.ViewIds;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.views.nightmode.NightmodeLinearLayout;

final class ParkingZoneLayoutAction extends Lambda<Unit> implements Function0<Unit> {
    final ParkingLocationMapFragment fragment;
    final Parking4411Location location;

    ParkingZoneLayoutAction(ParkingLocationMapFragment parkingLocationMapFragment, Parking4411Location parking4411Location) {
        super(0);
        this.fragment = parkingLocationMapFragment;
        this.location = parking4411Location;
    }

    @Override
    public final Unit invoke() {
        // Read when the action runs, not at construction, so it reflects the selection at that
        // moment.
        Parking4411Location parking4411Location = this.fragment.selectedLocation;
        if (parking4411Location != null) {
            // The loader stays visible while loading.
            if (!this.fragment.isLoading) {
                NightmodeLinearLayout overlayLoader = (NightmodeLinearLayout) this.fragment.findView(ViewIds.parkingOverlayLoader);
                Intrinsics.checkExpressionValueIsNotNull(overlayLoader, "parkingOverlayLoader");
                overlayLoader.setVisibility(View.GONE);
            }
            // Adding a fragment that is already added throws IllegalStateException, so the
            // transaction is only issued while the zone fragment is not added.
            if (!ParkingLocationMapFragment.getZoneFragment(this.fragment).isAdded()) {
                this.fragment.getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, ParkingLocationMapFragment.getZoneFragment(this.fragment)).commit();
            }
            ParkingLocationMapFragment.bindZoneFragment(this.fragment);
            if (this.location == null) {
                NightmodeLinearLayout zoneLicenseLayout = (NightmodeLinearLayout) this.fragment.findView(ViewIds.parkingZoneLicenseViewLayout);
                Intrinsics.checkExpressionValueIsNotNull(zoneLicenseLayout, "parkingZoneLicenseViewLayout");
                ParkingLocationMapFragment.showViewAnimated(this.fragment, zoneLicenseLayout);
            } else if (!Intrinsics.areEqual(this.location.getZone_code(), parking4411Location.getZone_code()) && ParkingLocationMapFragment.getZoneFragment(this.fragment).isAdded()) {
                NightmodeLinearLayout zoneLicenseLayout = (NightmodeLinearLayout) this.fragment.findView(ViewIds.parkingZoneLicenseViewLayout);
                Intrinsics.checkExpressionValueIsNotNull(zoneLicenseLayout, "parkingZoneLicenseViewLayout");
                ParkingLocationMapFragment.animateViewIn(this.fragment, zoneLicenseLayout);
            } else if (ParkingLocationMapFragment.isTooltipEnabled(this.fragment)) {
                NightmodeLinearLayout zoneLicenseLayout = (NightmodeLinearLayout) this.fragment.findView(ViewIds.parkingZoneLicenseViewLayout);
                Intrinsics.checkExpressionValueIsNotNull(zoneLicenseLayout, "parkingZoneLicenseViewLayout");
                ParkingLocationMapFragment.showViewAnimated(this.fragment, zoneLicenseLayout);
            }
        } else {
            // Nothing is selected, so the panel is animated away whatever the passed location is.
            NightmodeLinearLayout zoneLicenseLayout = (NightmodeLinearLayout) this.fragment.findView(ViewIds.parkingZoneLicenseViewLayout);
            Intrinsics.checkExpressionValueIsNotNull(zoneLicenseLayout, "parkingZoneLicenseViewLayout");
            ParkingLocationMapFragment.animateViewOut(this.fragment, zoneLicenseLayout);
        }
        return Unit.INSTANCE;
    }
}
