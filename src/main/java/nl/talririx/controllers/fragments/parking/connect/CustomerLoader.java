package nl.talririx.controllers.fragments.parking.connect;

import kotlin.Unit;

import nl.talririx.services.parking.model.common.Parking4411Customer;

/**
 * Customers are passed to the callback rather than returned.
 */
public interface CustomerLoader {
    public void loadCustomers(kotlin.jvm.functions.Function1<? super Parking4411Customer, Unit> callback);

    public void setLoading(boolean loading);

    /**
     * The action that ends a pending load when the user backs out of it; run at most once.
     */
    public void setCancelAction(kotlin.jvm.functions.Function0<Unit> cancelAction);
}
