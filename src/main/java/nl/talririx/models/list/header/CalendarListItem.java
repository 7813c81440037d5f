package nl.talririx.models.list.header;

import c.e.b.l;
import c.o;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.data.calendar.AppCalendar;

/**
 * Calendar row that reports toggles through onSelected.
 */
public final class CalendarListItem implements Countable {
    public final AppCalendar calendar;
    public final c.e.a.b_2<Boolean, o> onSelected;
    public boolean selected;

    public CalendarListItem(AppCalendar appCalendar, boolean selected, c.e.a.b_2<? super Boolean, o> onSelectedCallback) {
        l.b(appCalendar, "appCalendar");
        l.b(onSelectedCallback, "onSelectedCallback");
        this.calendar = appCalendar;
        this.selected = selected;
        this.onSelected = (c.e.a.b_2<Boolean, o>) onSelectedCallback;
    }

    /**
     * The key comes from the calendar's name only, so toggling selected keeps it. Two calendars
     * with the same name share a key, and a null name throws.
     */
    @Override
    public final int getMax() {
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
