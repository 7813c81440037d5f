/*
 * Reports a calendar checkbox's new checked state to the list item's onSelected callback.
 */
package nl.talririx.controllers.destination.calendar;

import android.widget.CompoundButton;

import nl.talririx.models.list.header.CalendarListItem;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CalendarListItem model;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is boxed because the callback takes an object argument.
        this.model.onSelected.invoke(Boolean.valueOf(isChecked));
    }

    CheckedChangeListener(CalendarListItem calendarListItem) {
        this.model = calendarListItem;
    }
}
