/*
 * Pairs a license plate with a selection state as a list row keyed by the plate number.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.types.TransitionState;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;

public final class ParkingLicensePlateListItem implements Countable {
    public final Parking4411LicensePlate licensePlate;
    public final TransitionState selectionState;

    public ParkingLicensePlateListItem(Parking4411LicensePlate parking4411LicensePlate, TransitionState transitionState) {
        Intrinsics.checkParameterIsNotNull(parking4411LicensePlate, "parkingLicensePlate");
        // Both checks throw, naming the parameter, before any field is assigned.
        Intrinsics.checkParameterIsNotNull(transitionState, "selectionState");
        this.licensePlate = parking4411LicensePlate;
        this.selectionState = transitionState;
    }

    @Override
    public final int getMax() {
        // Builds "ParkingLicensePlate[" plus the plate number plus "]" and hashes it, so the same
        // plate in different selection states gives the same value.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ParkingLicensePlate");
        stringBuilder.append("[");
        stringBuilder.append(this.licensePlate.getNumber());
        stringBuilder.append("]");
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 603;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
