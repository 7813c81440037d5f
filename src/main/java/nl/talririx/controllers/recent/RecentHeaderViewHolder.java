/*
 * Renders the header row of the recent-searches list. The constructor inflates the layout and
 * caches the title and clear-button views, and each bind sets the item's title resource and a new
 * click listener that runs that item's action.
 */
package nl.talririx.controllers.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.recent.RecentSearchesItem;

public final class RecentHeaderViewHolder extends BaseViewHolder {
    private final TextView titleView;
    private final TextView clearButton;

    @Override
    public final void bind(Countable listItem) {
        RecentSearchesItem item = (RecentSearchesItem)listItem;
        this.titleView.setText(item.titleRes);
        // A fresh listener per bind keeps the clear action tied to the item currently shown.
        this.clearButton.setOnClickListener(new RecentHeaderClickListener(item));
    }

    public RecentHeaderViewHolder(ViewGroup parent) {
        // When parent is null, a null context is handed to LayoutInflater.from.
        super(LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.list_item_recent_header, parent, false));
        // The views are looked up once here, so bind can update them without searching the view
        // tree again.
        View title = this.itemView.findViewById(R.id.recentListHeaderTitle);
        titleView = (TextView)title;
        View clear = this.itemView.findViewById(R.id.recentListHeaderClearButton);
        clearButton = (TextView)clear;
    }
}
