/*
 * Wraps a required non-null parking session as a list row.
 */
package nl.talririx.models.list.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;
import nl.talririx.services.parking.model.common.Parking4411Session;

public final class ParkingSessionListItem implements Countable {
    public final Parking4411Session session;

    public ParkingSessionListItem(Parking4411Session parking4411Session) {
        Intrinsics.checkParameterIsNotNull(parking4411Session, "parkingSession");
        this.session = parking4411Session;
    }

    @Override
    public final int getMax() {
        // The result is whatever hashCode the session's class defines, so two sessions equal under
        // that hash give the same value.
        return this.session.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 605;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
