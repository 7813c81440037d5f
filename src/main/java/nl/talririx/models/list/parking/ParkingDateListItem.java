/*
 * Holds a required non-null date string as a list row whose getMax is that string's hash.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;

public final class ParkingDateListItem implements Countable {
    public final String date;

    public ParkingDateListItem(String dateString) {
        Intrinsics.checkParameterIsNotNull(dateString, "dateString");
        this.date = dateString;
    }

    @Override
    public final int getMax() {
        return this.date.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 606;
    }

    @Override
    public final boolean isEnabled() {
        // One of only three items here whose isEnabled returns true.
        return true;
    }
}
