/*
 * Wraps a license plate with mutable expanded and selected flags as a list row keyed by the plate
 * number.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;

public final class ParkingLicensePlateSelectionListItem implements Countable {
    public boolean expanded;
    public final Parking4411LicensePlate licensePlate;
    /**
     * selected starts false explicitly; expanded also starts false as a Java field default.
     */
    public boolean selected = false;

    public ParkingLicensePlateSelectionListItem(Parking4411LicensePlate parking4411LicensePlate) {
        Intrinsics.checkParameterIsNotNull(parking4411LicensePlate, "parkingLicensePlate");
        this.licensePlate = parking4411LicensePlate;
    }

    @Override
    public final int getMax() {
        // Hashes the number directly, without the prefix that ParkingLicensePlateListItem adds,
        // and throws if getNumber returns null.
        return this.licensePlate.getNumber().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 604;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
