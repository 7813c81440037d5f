package nl.talririx.controllers.fragments.parking;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import nl.talririx.services.parking.model.common.Parking4411LicensePlate;

/**
 * Orders plates by lastUsed with the arguments passed second-then-first, reversing the order
 * compareValues gives.
 */
public final class LicensePlateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Parking4411LicensePlate) second).getLastUsed(), ((Parking4411LicensePlate) first).getLastUsed());
    }
}
