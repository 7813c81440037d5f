/*
 * Shows an info row with two lines of text from a DetailListItem, with the title above the detail.
 * Nothing is kept between binds, so each bind overwrites both TextViews.
 */
package nl.talririx.controllers.list.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.detail.DetailListItem;

public final class InfoHolder extends BaseViewHolder {
    private final TextView titleText = (TextView) itemView.findViewById(R.id.title);
    private final TextView subtitleText = (TextView) itemView.findViewById(R.id.subtitle);

    public InfoHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_info, parent, false));
    }

    @Override
    public final void bind(Countable element) {
        // The element must be a non-null DetailListItem; any other type fails the cast.
        DetailListItem item = (DetailListItem) element;

        titleText.setText(item.title);
        subtitleText.setText(item.detail);
    }
}
