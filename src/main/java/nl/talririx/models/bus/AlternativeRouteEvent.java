/*
 * Value object for the alternative-routes bus, pairing a TalririxRoute with a FasterRouteEvent
 * state and the minutes gained. Its fields are public and mutable. Equality and hashing use all
 * three fields, so changing a field after the object is stored as a hash key leaves it under its
 * old hash.
 */
package nl.talririx.models.bus;

import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.FasterRouteEvent;

public final class AlternativeRouteEvent {

    public TalririxRoute talririxRoute;

    public FasterRouteEvent alternativeRouteState;

    public Integer minutesFaster;

    public AlternativeRouteEvent(TalririxRoute talririxRoute, FasterRouteEvent alternativeRouteState, Integer minutesFaster) {
        super();
        this.talririxRoute = talririxRoute;
        this.alternativeRouteState = alternativeRouteState;
        this.minutesFaster = minutesFaster;
    }

    @Override
    public final boolean equals(Object o) {
        // A reference to the same object is equal at once and an object of another class is
        // unequal; otherwise each field is compared with null-tolerant equality, where two nulls
        // match.
        if (this != o)
            if (o instanceof AlternativeRouteEvent) {
                AlternativeRouteEvent alternativeRouteEvent = (AlternativeRouteEvent)o;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.talririxRoute, alternativeRouteEvent.talririxRoute)) {
                    return false;
                }
                else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.alternativeRouteState, alternativeRouteEvent.alternativeRouteState)) {
                    return false;
                }
                else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.minutesFaster, alternativeRouteEvent.minutesFaster)) {
                    return false;
                }
            } else {
                return false;
            }
        return true;
    }

    @Override
    public final int hashCode() {
        TalririxRoute route = this.talririxRoute;
        // Fields fold as ((route*31)+state)*31+minutes, with a null field counting as 0; for
        // hashes 1 and 2 and minutesFaster 5, that gives (31+2)*31+5 = 1028.
        int hashCode = ((route != null) ? route.hashCode() : 0) * 31;
        Object object = this.alternativeRouteState;
        hashCode = (hashCode + ((object != null) ? object.hashCode() : 0)) * 31;
        object = this.minutesFaster;
        return hashCode + ((object != null) ? object.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AlternativeRouteEvent(talririxRoute=" + this.talririxRoute + ", alternativeRouteState=" + this.alternativeRouteState + ", minutesFaster=" + this.minutesFaster + ")";
    }
}
