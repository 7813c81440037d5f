/*
 * Handles the result of loading license plates for the 'easy' customer picked from several: on
 * true it hands that customer to the loader's callback, on false it hands null, which the caller
 * reads as no customer selected.
 */
package nl.talririx.controllers.activities.parking.touring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.services.parking.model.common.Parking4411Customer;

final class CustomerSelectedCallback extends Lambda implements Function1 {
    final CustomersLoadedCallback parent;
    final Parking4411Customer customer;

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            parent.callback.invoke(customer);
        } else {
            parent.callback.invoke((Object) null);
        }
        return Unit.INSTANCE;
    }

    CustomerSelectedCallback(CustomersLoadedCallback parent, Parking4411Customer customer) {
        super(1);
        this.parent = parent;
        this.customer = customer;
    }
}
