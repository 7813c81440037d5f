/*
 * Row that only takes up empty space: bind casts the item to SpacerListItem and sets the row
 * height to its size.
 */
package nl.talririx.controllers.listitems.spacer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.spacer.SpacerListItem;

public final class SpacerViewHolder extends BaseViewHolder {
    public SpacerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_spacer, parent, false));
    }

    @Override
    public final void bind(Countable item) {
        final SpacerListItem spacerListItem = (SpacerListItem) item;

        // Any Countable that is not a SpacerListItem throws ClassCastException above.
        // requestLayout is needed because editing the params object in place does not schedule a
        // new layout.
        itemView.getLayoutParams().height = spacerListItem.size;
        itemView.requestLayout();
    }
}
