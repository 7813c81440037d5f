/*
 * Immutable calendar event record with an id, name, location, start time and all-day flag, giving
 * field-wise equality, a matching hash and a labelled string.
 */
package nl.talririx.models.data.calendar;

import kotlin.jvm.internal.Intrinsics;

public final class AppCalendarEvent {
    /**
     * eventId is private with no getter, so outside code sees it only through equality, hashing
     * and toString.
     */
    private final int eventId;
    public final String name;
    public final String locationName;
    public final long startTime;
    public final boolean allDay;

    public AppCalendarEvent(int eventId, String name, String locationName, long startTime, boolean allDay) {
        this.eventId = eventId;
        this.name = name;
        this.locationName = locationName;
        this.startTime = startTime;
        this.allDay = allDay;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof AppCalendarEvent))
            return false;

        return eventId == ((AppCalendarEvent) other).eventId && Intrinsics.areEqual((Object) name, (Object) ((AppCalendarEvent) other).name) && Intrinsics.areEqual((Object) locationName, (Object) ((AppCalendarEvent) other).locationName) && startTime == ((AppCalendarEvent) other).startTime && allDay == ((AppCalendarEvent) other).allDay;
    }

    @Override
    public int hashCode() {
        int result = eventId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locationName != null ? locationName.hashCode() : 0);
        // Folds the 64-bit start time into an int by XORing its high and low halves, as
        // Long.hashCode does. For example, startTime 2^32 + 1 gives 1 XOR 1 in the low bits, so it
        // contributes 0.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (allDay ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label printed for allDay is isAllDayEvent.
        return "AppCalendarEvent(id=" + eventId + ", name=" + name + ", locationName=" + locationName + ", startTime=" + startTime + ", isAllDayEvent=" + allDay + ")";
    }
}
