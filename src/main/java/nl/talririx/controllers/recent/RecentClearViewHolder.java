/*
 * Renders the row that clears recent entries: the constructor inflates the layout, and each bind
 * points the row's clear button at the bound item's action.
 */
package nl.talririx.controllers.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.recent.RecentClearItem;

public final class RecentClearViewHolder extends BaseViewHolder {
    /**
     * Field initializers run after the super constructor, so itemView is already the inflated row
     * when the button is looked up.
     */
    private final TextView clearButton = (android.widget.TextView) this.itemView.findViewById(R.id.recentClearButton);

    @Override
    public final void bind(Countable listItem) {
        // The adapter must only route RecentClearItem rows here, or this cast throws.
        RecentClearItem item = (RecentClearItem)listItem;
        // The listener is replaced on every bind, so a recycled row runs the action of the item it
        // now shows.
        clearButton.setOnClickListener(v -> onClearClicked(item, v));
    }

    public RecentClearViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_clear, parent, false));
    }

    private static void onClearClicked(RecentClearItem item, View v) {
        item.action.run();
    }
}
