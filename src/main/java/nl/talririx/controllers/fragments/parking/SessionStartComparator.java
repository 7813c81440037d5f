/*
 * Comparator for sorting parking sessions by their start time.
 */
package nl.talririx.controllers.fragments.parking;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import nl.talririx.services.parking.model.common.Parking4411Session;

/**
 * Orders sessions by start time, latest first.
 */
public final class SessionStartComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        // The arguments are swapped to reverse the order, and compareValues ranks null below any
        // value, so sessions without a start time sort last.
        return ComparisonsKt.compareValues(((Parking4411Session) second).getTimeStart(), ((Parking4411Session) first).getTimeStart());
    }

}
