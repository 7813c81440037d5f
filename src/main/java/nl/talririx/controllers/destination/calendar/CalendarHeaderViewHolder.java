/*
 * Shows a calendar section header by copying a HeaderListItem's title into the header text view of
 * an inflated header row.
 */
package nl.talririx.controllers.destination.calendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.header.HeaderListItem;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class CalendarHeaderViewHolder extends BaseViewHolder {
    public CalendarHeaderViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_calendar_selection_header, viewGroup, false));
    }

    /**
     * The view is looked up on every bind, and any item that is not a HeaderListItem fails the
     * cast.
     */
    @Override
    public final void bind(Countable countable) {
        ((NightmodeTextView) this.itemView.findViewById(ViewIds.headerTitle)).setText(((HeaderListItem) countable).title);
    }
}
