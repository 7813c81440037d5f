/*
 * Callback for a license plate result that picks the plate to use, sets the fragment's
 * availability and then invokes onDone. No plates gives NONE_AVAILABLE, and one plate is saved and
 * gives SELECTED. With several plates, the most recently used one is saved and gives SELECTED,
 * unless none has a last-used value, which gives MULTIPLE_AVAILABLE.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.models.types.AlternativeAvailability;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;
import nl.talririx.licenseplate.LicensePlates;

final class LicensePlateSelector extends Lambda<Unit> implements Function1<Object, Unit> {
    final Context context;
    final ParkingLocationMapFragment fragment;
    final Function0 onDone;

    LicensePlateSelector(ParkingLocationMapFragment parkingLocationMapFragment, Context context, Function0 onDone) {
        super(1);
        this.fragment = parkingLocationMapFragment;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public final Unit invoke(Object value) {
        Parking4411Result parking4411Result = (Parking4411Result) value;
        Intrinsics.checkParameterIsNotNull(parking4411Result, "it");
        Parking4411LicensePlate parking4411LicensePlate;
        // content is cast to List on each check, and a non-list content throws ClassCastException.
        if (((List) parking4411Result.content).isEmpty()) {
            this.fragment.setAvailability(AlternativeAvailability.NONE_AVAILABLE);
        } else if (((List) parking4411Result.content).size() == 1) {
            this.fragment.setAvailability(AlternativeAvailability.SELECTED);
            // A lone plate is saved whether or not it was ever used.
            LicensePlates.saveLicensePlate(this.context, ((Parking4411LicensePlate) kotlin.collections.CollectionsKt.first((List) parking4411Result.content)).getNumber());
        } else {
            // most recently used plate first
            Iterable sortedWith = kotlin.collections.CollectionsKt.sortedWith((Iterable) parking4411Result.content, new LicensePlateComparator());
            // compareValues ranks null below any value, and the reversed comparator puts plates
            // without lastUsed last. So plates A (used earlier), B (never used) and C (used
            // latest) sort as C, A, B, and this loop picks C.
            Iterator it = sortedWith.iterator();
            while (true) {
                if (!it.hasNext()) {
                    parking4411LicensePlate = null;
                    break;
                }
                parking4411LicensePlate = (Parking4411LicensePlate) it.next();
                if (parking4411LicensePlate.getLastUsed() != null) {
                    break;
                }
            }
            // The result is null only when every plate lacks lastUsed, so none can be preferred
            // over the others.
            if (parking4411LicensePlate != null) {
                this.fragment.setAvailability(AlternativeAvailability.SELECTED);
                LicensePlates.saveLicensePlate(this.context, parking4411LicensePlate.getNumber());
            } else {
                this.fragment.setAvailability(AlternativeAvailability.MULTIPLE_AVAILABLE);
            }
        }
        // Runs after availability has been set on each branch, so the caller sees the final state.
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
