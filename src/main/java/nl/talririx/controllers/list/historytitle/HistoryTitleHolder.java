/*
 * Shows a history section heading: bind casts the element to a HeadingListItem and puts its title
 * into the row's single TextView.
 */
package nl.talririx.controllers.list.historytitle;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.heading.HeadingListItem;

public final class HistoryTitleHolder extends BaseViewHolder {
    private final TextView titleText = (TextView) itemView.findViewById(R.id.title);

    public HistoryTitleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_flitshistorie_title, parent, false));

    }

    @Override
    public final void bind(Countable element) {
        // The element must be a non-null HeadingListItem; any other type fails the cast, and null
        // fails at item.title.
        HeadingListItem item = (HeadingListItem) element;

        titleText.setText(item.title);
    }


}
