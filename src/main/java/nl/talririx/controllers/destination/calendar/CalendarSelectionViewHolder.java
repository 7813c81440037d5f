/*
 * Binds one calendar in a calendar selection list to a row with its name and a checkbox tinted in
 * the calendar's colour. Ticking the checkbox, or tapping anywhere on the row, reports the new
 * checked state through the item's onSelected callback.
 */
package nl.talririx.controllers.destination.calendar;

import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.header.CalendarListItem;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class CalendarSelectionViewHolder extends BaseViewHolder {
    public CalendarSelectionViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_calendar_selection, viewGroup, false));
    }

    @Override
    public final void bind(Countable countable) {
        View view;
        CalendarListItem calendarListItem = (CalendarListItem) countable;
        ((NightmodeTextView) this.itemView.findViewById(ViewIds.calendarTitle)).setText(calendarListItem.calendar.name);
        view = this.itemView;
        // The checkbox is looked up on each bind, because the holder keeps no reference to it.
        AppCompatCheckBox view3 = (AppCompatCheckBox) view.findViewById(ViewIds.calendarCheckbox);
        // The previous item's listener is removed and the checked state applied before this
        // item's listener is attached, so binding calls no onSelected.
        view3.setOnCheckedChangeListener(null);
        view3.setChecked(calendarListItem.selected);
        // The tint comes straight from the calendar's colour value, so each calendar's checkbox
        // matches its own colour.
        view3.setButtonTintList(ColorStateList.valueOf(calendarListItem.calendar.color));
        view3.setOnCheckedChangeListener(new CheckedChangeListener(calendarListItem));
        // A tap anywhere on the row is handed to the checkbox, so the row and the box toggle the
        // same state.
        this.itemView.setOnClickListener(new RowClickListener(this));
    }
}
