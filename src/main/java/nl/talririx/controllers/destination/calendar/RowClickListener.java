/*
 * Makes a tap anywhere on a calendar selection row act like a tap on its checkbox.
 */
package nl.talririx.controllers.destination.calendar;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import nl.talririx.ViewIds;

final class RowClickListener implements View.OnClickListener {

    final CalendarSelectionViewHolder holder;

    @Override
    public final void onClick(View view) {
        ((AppCompatCheckBox) this.holder.itemView.findViewById(ViewIds.calendarCheckbox)).performClick();
    }

    RowClickListener(CalendarSelectionViewHolder calendarSelectionViewHolder) {
        this.holder = calendarSelectionViewHolder;
    }
}
