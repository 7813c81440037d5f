/*
 * Handles the license plate list returned for the selected customer. It reports the outcome to the
 * callback it was built with, true when plates were found. On success it also stores the list in
 * the license plates fragment and shows that fragment in the container.
 */
package nl.talririx.controllers.activities.parking.touring;

import be.landeto.touringmobilis.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.models.data.parking.Parking4411Result;

/**
 * Called when the license plates are loaded.
 */
final class LicensePlatesLoadedCallback extends Lambda implements Function1 {
    final Parking4411ActivityOld activity;
    final Function1 callback;

    @Override
    public final Object invoke(Object obj) {
        final Parking4411Result parking4411LicensePlatesForCustomerResult = (Parking4411Result) obj;
        if (parking4411LicensePlatesForCustomerResult.getResponseStatus().isOk()) {
            // An empty list is detected by its string form, so a list that prints as [] counts as
            // having no plates. handleLoginError already invokes callback once here, and the next
            // line invokes it again with false.
            if (Intrinsics.areEqual(parking4411LicensePlatesForCustomerResult.getContent().toString(), "[]")) {
                Parking4411ActivityOld.handleLoginError(activity, parking4411LicensePlatesForCustomerResult.getResponseStatus(), R.string.parking_4411_error_no_licence_plate, callback);
                callback.invoke(false);
            } else {
                // The callback is told true before the list is stored and the fragment is
                // replaced.
                callback.invoke(true);
                Parking4411ActivityOld.getLicensePlatesFragment(activity).licensePlatesForCustomer = (List) parking4411LicensePlatesForCustomerResult.getContent();
                FragmentHelpersKt.replaceFragment(activity, R.id.fragmentContainer, Parking4411ActivityOld.getLicensePlatesFragment(activity), true);
            }
        } else {
            callback.invoke(false);
            Parking4411ActivityOld.handleLoginError(activity, parking4411LicensePlatesForCustomerResult.getResponseStatus(), R.string.parking_4411_error_license_plates, callback);
        }
        return Unit.INSTANCE;
    }

    LicensePlatesLoadedCallback(Parking4411ActivityOld activity, Function1 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }
}
