/*
 * Pairs a parking customer with a selection state as a list row keyed by the customer's id.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.types.TransitionState;
import nl.talririx.services.parking.model.common.Parking4411Customer;

public final class ParkingCustomerListItem implements Countable {
    public final Parking4411Customer customer;
    public final TransitionState selectionState;

    public ParkingCustomerListItem(Parking4411Customer parking4411Customer, TransitionState transitionState) {
        // Each check throws, naming the given parameter, if its argument is null.
        Intrinsics.checkParameterIsNotNull(parking4411Customer, "parkingCustomer");
        Intrinsics.checkParameterIsNotNull(transitionState, "selectionState");
        this.customer = parking4411Customer;
        this.selectionState = transitionState;
    }

    @Override
    public final int getMax() {
        // Builds e.g. "ParkingCustomer[42]" for id 42 and hashes it, so selectionState never
        // changes the result.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ParkingCustomer");
        stringBuilder.append("[");
        stringBuilder.append(this.customer.getId());
        stringBuilder.append("]");
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 601;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
