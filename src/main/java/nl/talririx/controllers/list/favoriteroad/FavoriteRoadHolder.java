/*
 * Shows one favourite-road row from a ValueListItem: the road text from value, the direction from
 * unit, and an on or off toggle image from highlighted. Each bind replaces the row's click
 * listener, so a tap reports the current item to the binder's onListItemClicked.
 */
package nl.talririx.controllers.list.favoriteroad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.value.ValueListItem;

public final class FavoriteRoadHolder extends BaseViewHolder {
    /**
     * Views are looked up once per holder, when the field initializers run after the super
     * constructor has inflated itemView.
     */
    private final TextView roadText = (TextView) itemView.findViewById(R.id.road);
    private final ImageView toggleIcon = (ImageView) itemView.findViewById(R.id.toggle);
    private final TextView directionText = (TextView) itemView.findViewById(R.id.direction);

    private final View roadContainer = itemView.findViewById(R.id.roadContainer);

    public FavoriteRoadHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorite_road, parent, false));
    }

    @Override
    public final void bind(Countable element) {
        final ValueListItem item = (ValueListItem) element;

        roadText.setText(item.value);
        toggleIcon.setImageResource(item.highlighted ? R.drawable.toggle_state_on : R.drawable.toggle_state_off);
        directionText.setText(item.unit);

        // The lambda captures this bind's item, so a recycled holder reports the item it shows now
        // rather than an earlier one.
        itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    private void onItemClicked(final ValueListItem item, final View view) {
        getBinder().onListItemClicked(item);
    }

}
