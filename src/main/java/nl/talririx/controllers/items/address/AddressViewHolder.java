/*
 * Shows a text item's text in an inflated address row.
 */
package nl.talririx.controllers.items.address;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.text.TextListItem;

/**
 * A view holder containing a single text view
 */

public final class AddressViewHolder extends BaseViewHolder {
    private final TextView titleView;

    public AddressViewHolder(ViewGroup parent) {
        // The third argument, false, keeps the new row detached from the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public final void bind(Countable listItem) {
        // A raw-typed holder, so any Countable can arrive here, and anything that is not a
        // TextListItem throws ClassCastException.
        TextListItem item = (TextListItem) listItem;
        titleView.setText(item.text);
    }
}
