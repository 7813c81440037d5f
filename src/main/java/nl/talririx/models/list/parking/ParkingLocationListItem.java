/*
 * Holds an assignable parking location as a list row keyed by its id.
 */
package nl.talririx.models.list.parking;

import nl.talririx.adapter.items.Countable;
import nl.talririx.services.parking.model.common.Parking4411Location;

public final class ParkingLocationListItem implements Countable {
    public Parking4411Location location;

    @Override
    public final int getMax() {
        // location has no constructor or default, so it must be set before this call or it throws
        // NullPointerException; e.g. id 7 hashes "Parking4411LocationListItem[7]".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Parking4411LocationListItem");
        stringBuilder.append("[");
        stringBuilder.append(this.location.getId());
        stringBuilder.append("]");
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 600;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
