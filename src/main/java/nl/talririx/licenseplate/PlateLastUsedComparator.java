package nl.talririx.licenseplate;

import java.util.Comparator;

import nl.talririx.services.parking.model.common.Parking4411LicensePlate;

import org.joda.time.DateTime;

// Orders license plates by last use, most recently used first.
public final class PlateLastUsedComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Arguments go in swapped order, t2 before t. Both must be Parking4411LicensePlate or the
        // cast throws.
        return kotlin.comparisons.ComparisonsKt.compareValues(new DateTime(((Parking4411LicensePlate) t2).getLastUsed()), new DateTime(((Parking4411LicensePlate) t).getLastUsed()));
    }
}
