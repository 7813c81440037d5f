/*
 * Fills a calendar event row with the event's title and location and sets a click listener that
 * reports this destination. All-day events show only their name. Timed events are prefixed with
 * their start time, formatted in the app's chosen language.
 */
package nl.talririx.controllers.destination.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.calendar.AppCalendarEvent;
import nl.talririx.models.data.destination.CalendarDestination;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class CalendarItemViewHolder extends BaseViewHolder {
    public CalendarItemViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_calendar_destination, viewGroup, false));
    }

    @Override
    public final void bind(Countable countable) {
        CalendarDestination calendarDestination = (CalendarDestination) countable;
        View view = this.itemView;
        NightmodeTextView nightmodeTextView = (NightmodeTextView) view.findViewById(ViewIds.calendarTitle);
        AppCalendarEvent appCalendarEvent = calendarDestination.event;
        Context context = this.itemView.getContext();
        String title;
        // All-day events show only their title, others are prefixed with their start time
        if (appCalendarEvent.allDay) {
            title = appCalendarEvent.name;
        } else {
            SupportedLanguage language = LocaleHelper.getLanguage(context);
            Locale locale = language.getLocale();
            // A new 24-hour formatter is built on each bind with the app language's locale.
            // startTime is taken as epoch milliseconds and rendered in the formatter's default
            // time zone, so an event named "Meeting" starting at 14:05 shows "14:05 - Meeting".
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", locale);
            long startTime = appCalendarEvent.startTime;
            title = format.format(new Date(startTime)) + " - " + appCalendarEvent.name;
        }
        nightmodeTextView.setText(title);
        view = this.itemView;
        ((TextView) view.findViewById(ViewIds.calendarLocation)).setText(calendarDestination.event.locationName);
        // A new listener holding this destination replaces any earlier one, so a recycled row
        // reports the item it currently shows.
        this.itemView.setOnClickListener(new CalendarItemClickListener(this, calendarDestination));
    }
}
