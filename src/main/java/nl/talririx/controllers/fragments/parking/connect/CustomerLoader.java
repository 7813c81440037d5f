package nl.talririx.controllers.fragments.parking.connect;

import c.o;

import nl.talririx.services.parking.model.common.Parking4411Customer;

/**
 * Customers are passed to the callback rather than returned.
 */
public interface CustomerLoader {
    public void loadCustomers(c.e.a.b_2<? super Parking4411Customer, o> callback);

    public void setLoading(boolean loading);
}
