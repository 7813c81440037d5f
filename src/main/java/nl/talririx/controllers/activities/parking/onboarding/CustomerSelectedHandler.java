/*
 * A one-argument function that continues onboarding after a customer is chosen: it asks the
 * parking API for that customer's license plates and passes the reply to LicensePlatesHandler.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.services.parking.model.common.Parking4411Customer;

/**
 * Receives the customer chosen in loadCustomers. A null customer ends the flow here and the
 * caller's callback never runs.
 */
final class CustomerSelectedHandler extends Lambda implements Function1 {
    final Function1 callback;
    final ParkingOnboardingActivity activity;

    CustomerSelectedHandler(ParkingOnboardingActivity parkingOnboardingActivity, Function1 callback) {
        super(1);
        this.activity = parkingOnboardingActivity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Parking4411Customer parking4411Customer = (Parking4411Customer) obj;
        if (parking4411Customer != null) {
            // The handler receives this object so it can reach both the activity and the original
            // callback, which it invokes only after the plate reply is handled.
            Parking4411Api.INSTANCE.getLicensePlatesForCustomer(this.activity, parking4411Customer, new LicensePlatesHandler(parking4411Customer, this));
        }
        // Unit is returned on both paths because Function1 callers expect a value.
        return Unit.INSTANCE;
    }
}
