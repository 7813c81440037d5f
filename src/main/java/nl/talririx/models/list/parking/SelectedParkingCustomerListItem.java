/*
 * Pairs a parking customer with a location code as a list row keyed by the customer's id.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.services.parking.model.common.Parking4411Customer;

public final class SelectedParkingCustomerListItem implements Countable {
    public final Parking4411Customer customer;
    public final String locationCode;

    public SelectedParkingCustomerListItem(String parkingLocationCode, Parking4411Customer parking4411Customer) {
        Intrinsics.checkParameterIsNotNull(parkingLocationCode, "parkingLocationCode");
        // Both arguments are checked for null and an exception naming the parameter is thrown.
        Intrinsics.checkParameterIsNotNull(parking4411Customer, "parkingCustomer");
        this.locationCode = parkingLocationCode;
        this.customer = parking4411Customer;
    }

    @Override
    public final int getMax() {
        // The "SelectedParkingCustomer" prefix makes the hashed string differ from
        // ParkingCustomerListItem's for the same customer id; locationCode is not included.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SelectedParkingCustomer");
        stringBuilder.append("[");
        stringBuilder.append(this.customer.getId());
        stringBuilder.append("]");
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 602;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
