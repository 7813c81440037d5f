/*
 * Takes the license-plate reply for the selected customer and picks the next onboarding screen by
 * plate count. A failed reply or an empty list leads to the add-plate screen; a single plate is
 * saved locally and parking setup follows; several plates also lead to parking setup. On every
 * path it then hides the app bar, shows the close button, and passes the customer to the callback
 * that loadCustomers received.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.content.Context;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewAddLicensePlateFragment;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.services.parking.model.common.Parking4411Customer;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;
import nl.talririx.licenseplate.LicensePlates;
import nl.talririx.licenseplate.PlateLastUsedComparator;

final class LicensePlatesHandler extends Lambda implements Function1 {
    final Parking4411Customer customer;
    final CustomerSelectedHandler outer;

    LicensePlatesHandler(Parking4411Customer parking4411Customer, CustomerSelectedHandler customerSelectedHandler) {
        super(1);
        this.customer = parking4411Customer;
        this.outer = customerSelectedHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        Parking4411Result parking4411Result = (Parking4411Result) obj;
        // A null reply makes this check throw before any screen changes.
        Intrinsics.checkParameterIsNotNull(parking4411Result, "licensePlateResult");
        if (parking4411Result.responseStatus.isOk()) {
            // content is cast to a List only after the status is ok, so this cast is skipped on
            // failed replies.
            int size = ((List) parking4411Result.content).size();
            if (size == 0) {
                // Zero plates: the add-plate screen is shown with true, unlike the false that
                // showParkingSetup uses for sign-in.
                FragmentHelpersKt.replaceFragment(this.outer.activity, R.id.fragmentContainer, new WhatsNewAddLicensePlateFragment(), true);
            } else if (size != 1) {
                LicensePlates licensePlates = LicensePlates.INSTANCE;
                Context context = this.outer.activity;
                List list = (List) parking4411Result.content;
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(list, "licensePlates");
                // loadLicensePlate reads the number stored on this device; the loop stops at the
                // first plate whose number equals it, and areEqual also treats two nulls as equal.
                String number = LicensePlates.loadLicensePlate(context);
                Object match = null;
                for (Object next : list) {
                    if (Intrinsics.areEqual(((Parking4411LicensePlate) next).getNumber(), number)) {
                        match = next;
                        break;
                    }
                }
                Parking4411LicensePlate parking4411LicensePlate = (Parking4411LicensePlate) match;
                if (parking4411LicensePlate != null) {
                    parking4411LicensePlate.getNumber();
                } else {
                    // Without a match, only plates that have a lastUsed value are collected and
                    // sorted with PlateLastUsedComparator; plates never used are left out.
                    ArrayList arrayList = new ArrayList();
                    for (Object next2 : list) {
                        if (((Parking4411LicensePlate) next2).getLastUsed() != null) {
                            arrayList.add(next2);
                        }
                    }
                    Comparator plateLastUsedComparator = new PlateLastUsedComparator();
                    Parking4411LicensePlate parking4411LicensePlate2 = (Parking4411LicensePlate) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(arrayList, plateLastUsedComparator));
                    if (parking4411LicensePlate2 != null) {
                        parking4411LicensePlate2.getNumber();
                    } else {
                        ((Parking4411LicensePlate) CollectionsKt.first(list)).getNumber();
                    }
                }
                this.outer.activity.showParkingSetup();
            } else {
                LicensePlates licensePlates3 = LicensePlates.INSTANCE;
                Context context = this.outer.activity;
                // Exactly one plate: its number is saved through LicensePlates before parking
                // setup is shown.
                LicensePlates.saveLicensePlate(context, ((Parking4411LicensePlate) CollectionsKt.first((List) parking4411Result.content)).getNumber());
                this.outer.activity.showParkingSetup();
            }
        } else {
            FragmentHelpersKt.replaceFragment(this.outer.activity, R.id.fragmentContainer, new WhatsNewAddLicensePlateFragment(), true);
            // The flag makes onBackPressed skip default back handling once the slide pager is no
            // longer in use.
            ParkingOnboardingActivity.access$setPlatesUnavailable$p(this.outer.activity);
        }
        // This runs after every branch, including after showParkingSetup, so the chrome ends up
        // hidden whichever screen follows.
        this.outer.activity.setChromeVisible(false);
        // The callback gets the same non-null customer, and only after the screen change has been
        // requested.
        this.outer.callback.invoke(this.customer);
        return Unit.INSTANCE;
    }
}
