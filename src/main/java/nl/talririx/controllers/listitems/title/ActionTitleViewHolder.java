/*
 * Title row with a clickable icon: bind casts the item to FavoriteRoadsListItem, shows its title
 * and icon resources, and sends icon clicks to the item's onClickAction.
 */
package nl.talririx.controllers.listitems.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.favorite.FavoriteRoadsListItem;

public final class ActionTitleViewHolder extends BaseViewHolder {
    private final TextView titleView;
    private final ImageView iconView;

    public ActionTitleViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_action_title, parent, false));
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.actionIcon);
    }

    @Override
    public final void bind(Countable item) {
        final FavoriteRoadsListItem actionListItem = (FavoriteRoadsListItem) item;

        titleView.setText(actionListItem.titleResId);
        iconView.setImageResource(actionListItem.iconResId);
        // Set again on every bind, so a recycled row runs the action of the item it currently
        // shows; clicks on the rest of the row are not handled here.
        iconView.setOnClickListener(v -> onIconClicked(actionListItem, v));
    }

    /**
     * The clicked view is unused; a null onClickAction makes the click throw.
     */
    private static void onIconClicked(FavoriteRoadsListItem actionListItem, View v) {
        actionListItem.onClickAction.run();
    }
}
