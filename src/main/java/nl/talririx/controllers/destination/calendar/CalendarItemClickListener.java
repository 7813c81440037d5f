/*
 * Forwards a click on a calendar event row to the holder's binder, passing the CalendarDestination
 * that was bound when the listener was created.
 */
package nl.talririx.controllers.destination.calendar;

import android.view.View;

import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.models.data.destination.CalendarDestination;

final class CalendarItemClickListener implements View.OnClickListener {

    final CalendarDestination item;
    final CalendarItemViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The binder is read when the click happens, so a row clicked while no binder is set does
        // nothing.
        ItemClickListener listener = this.holder.getBinder();
        if (listener != null) {
            listener.onListItemClicked((Countable) this.item);
        }
    }

    CalendarItemClickListener(CalendarItemViewHolder calendarItemViewHolder, CalendarDestination calendarDestination) {
        this.holder = calendarItemViewHolder;
        this.item = calendarDestination;
    }
}
