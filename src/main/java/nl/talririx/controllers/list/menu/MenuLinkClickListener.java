/*
 * Click listener that reports an UpgradeListItem to the binder of the given MenuItemViewHolder.
 * The item is captured when the listener is created, so a tap sends the item bound at that time.
 */
package nl.talririx.controllers.list.menu;

import android.view.View;

import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.menu.UpgradeListItem;

final class MenuLinkClickListener implements View.OnClickListener {
    final MenuItemViewHolder holder;
    final UpgradeListItem item;

    MenuLinkClickListener(MenuItemViewHolder holder, UpgradeListItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.holder.getBinder().onListItemClicked((Countable) this.item);
    }
}
