/*
 * Title row inflated from list_item_title that shows a SelectableListItem's itemId as its text,
 * set again on each bind.
 */
package nl.talririx.controllers.listitems.title;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.favorite.SelectableListItem;

public final class TitleViewHolder extends BaseViewHolder {
    private final TextView titleView;

    public TitleViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_title, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public final void bind(Countable item) {
        // Other Countable types fail with ClassCastException; the text comes from itemId, not from
        // a separate title field.
        titleView.setText(((SelectableListItem) item).itemId);
    }
}
