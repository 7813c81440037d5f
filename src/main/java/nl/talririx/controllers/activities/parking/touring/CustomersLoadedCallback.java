/*
 * Handles the customer list returned for the account and decides which customer to continue with.
 * It stores the list in the customers fragment, then either loads license plates for the chosen
 * customer or reports an error through handleLoginError. The callback given to loadCustomers, kept
 * in the callback field, is reached later through the small callbacks built here: they pass a
 * customer on success and null otherwise.
 */
package nl.talririx.controllers.activities.parking.touring;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.services.parking.model.common.Parking4411Customer;

/**
 * Called when the customers are loaded.
 */
final class CustomersLoadedCallback extends Lambda implements Function1 {
    final Parking4411ActivityOld activity;
    final Function1 callback;

    @Override
    public final Object invoke(Object obj) {
        Parking4411Result customers = (Parking4411Result) obj;

        // The list is stored before the status is checked, so the fragment gets the content even
        // when the response is not OK.
        Parking4411ActivityOld.getCustomersFragment(activity).customers = (List) customers.getContent();

        // All good?
        if (customers.getResponseStatus().isOk()) {
            // Single or multiple customers
            if (((List) customers.getContent()).size() != 1) {
                // Pick the 'easy' customer when multiple customers are detected
                Parking4411Customer explicitCustomer = null;
                // Zero customers also land in this branch; the loop then finds nothing and the
                // error path below runs. With several customers, the first one whose type is easy
                // wins.
                for (Object item : (Iterable) customers.getContent()) {
                    if (Intrinsics.areEqual(((Parking4411Customer) item).getType(), "easy")) {
                        explicitCustomer = (Parking4411Customer) item;
                        break;
                    }
                }
                if (explicitCustomer != null) {
                    activity.loadLicensePlates(explicitCustomer, new CustomerSelectedCallback(CustomersLoadedCallback.this, explicitCustomer));
                } else {
                    Parking4411ActivityOld.handleLoginError(activity, customers.getResponseStatus(), R.string.parking_4411_error_customers, new LoginRetryCallback(CustomersLoadedCallback.this));
                }
            } else {
                // Single customer returned
                final Parking4411Customer customer = (Parking4411Customer) CollectionsKt.first((List) customers.getContent());

                // With exactly one entry, its plates are loaded directly;
                // SingleCustomerLoginCallback later reads that same first entry from the stored
                // result.
                activity.loadLicensePlates(customer, new SingleCustomerLoginCallback(CustomersLoadedCallback.this, customers));
            }
        } else {
            // Report error
            Parking4411ActivityOld.handleLoginError(activity, customers.getResponseStatus(), R.string.parking_4411_error_customers, new ErrorDismissCallback(CustomersLoadedCallback.this));
        }
        return Unit.INSTANCE;
    }

    CustomersLoadedCallback(Parking4411ActivityOld activity, Function1 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }
}
