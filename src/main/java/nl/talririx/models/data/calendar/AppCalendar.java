/*
 * Immutable calendar record of id, name and colour, with value equality, hashing and a labelled
 * string.
 */
package nl.talririx.models.data.calendar;

import kotlin.jvm.internal.Intrinsics;

public final class AppCalendar {
    public final int calendarId;
    public final String name;
    public final int color;

    public AppCalendar(int calendarId, String name, int color) {
        this.calendarId = calendarId;
        this.name = name;
        this.color = color;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof AppCalendar))
            return false;

        // Id and colour are compared by value, and the name through Intrinsics.areEqual, which
        // treats two null names as equal.
        return calendarId == ((AppCalendar) other).calendarId && Intrinsics.areEqual((Object) name, (Object) ((AppCalendar) other).name) && color == ((AppCalendar) other).color;
    }

    @Override
    public int hashCode() {
        int result = calendarId;
        // A null name adds 0, matching equals so that equal instances hash alike. For example, id
        // 1, a null name and colour 5 give (31*1+0)*31+5 = 966.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + color;
        return result;
    }

    @Override
    public String toString() {
        return "AppCalendar(id=" + calendarId + ", name=" + name + ", color=" + color + ")";
    }
}
