/*
 * Title row inflated from list_item_title_nightmode; bind casts the item to SelectableListItem and
 * passes its itemId to setText.
 */
package nl.talririx.controllers.listitems.title;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.favorite.SelectableListItem;

public final class NightModeTitleViewHolder extends BaseViewHolder {
    private final TextView titleView;

    public NightModeTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_title_nightmode, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public final void bind(Countable item) {
        // Any item that is not a SelectableListItem throws ClassCastException; this row differs
        // from TitleViewHolder only in its layout.
        titleView.setText(((SelectableListItem) item).itemId);
    }
}
