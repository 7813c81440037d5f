/*
 * Pairs a calendar with a mutable selected flag and a callback that takes a Boolean, as a list row
 * keyed by calendar name.
 */
package nl.talririx.models.list.header;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.data.calendar.AppCalendar;

public final class CalendarListItem implements Countable {
    public final AppCalendar calendar;
    public final kotlin.jvm.functions.Function1<Boolean, Unit> onSelected;
    public boolean selected;

    public CalendarListItem(AppCalendar appCalendar, boolean selected, kotlin.jvm.functions.Function1<? super Boolean, Unit> onSelectedCallback) {
        // The string argument names the parameter in the exception thrown on null, so a null
        // calendar or callback fails before any field is set.
        Intrinsics.checkParameterIsNotNull(appCalendar, "appCalendar");
        Intrinsics.checkParameterIsNotNull(onSelectedCallback, "onSelectedCallback");
        this.calendar = appCalendar;
        this.selected = selected;
        // The cast lets a function accepting any supertype of Boolean be stored as
        // Function1<Boolean, Unit>.
        this.onSelected = (kotlin.jvm.functions.Function1<Boolean, Unit>) onSelectedCallback;
    }

    @Override
    public final int getMax() {
        // Two calendars with the same name give the same value here regardless of selection.
        return this.calendar.name.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 903;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
