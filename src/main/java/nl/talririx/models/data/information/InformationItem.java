/*
 * Immutable message entry combining a priority, a route hint type and optional text. It has
 * null-safe field-wise equality, a matching hash and a labelled string.
 */
package nl.talririx.models.data.information;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.Priority;
import nl.talririx.models.types.RouteHint;

public final class InformationItem {
    public final Priority priority;
    public final RouteHint type;
    public final String message;

    /**
     * The two-argument form leaves message null, which equals and hashCode handle like any other
     * value.
     */
    public InformationItem(Priority priority, RouteHint type) {
        this(priority, type, null);
    }

    public InformationItem(Priority priority, RouteHint type, String message) {
        this.priority = priority;
        this.type = type;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof InformationItem))
            return false;

        // Priority and type are also compared through Intrinsics.areEqual, so a null on both sides
        // counts as equal.
        return Intrinsics.areEqual(priority, ((InformationItem) other).priority) && Intrinsics.areEqual(type, ((InformationItem) other).type) && Intrinsics.areEqual((Object) message, (Object) ((InformationItem) other).message);
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, which keeps the hash consistent with the null-tolerant
        // equals.
        int result = priority != null ? priority.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InformationItem(priority=" + priority + ", type=" + type + ", message=" + message + ")";
    }
}
