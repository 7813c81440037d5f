/*
 * Row click handler for ProRowViewHolder that passes the bound SwitchListItem to the owner's
 * binder.
 */
package nl.talririx.controllers.listitems;

import android.view.View;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.action.SwitchListItem;

final class ItemClickListener implements View.OnClickListener {
    final ProRowViewHolder owner;
    final SwitchListItem item;

    ItemClickListener(ProRowViewHolder owner, SwitchListItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onClick(View view) {
        // The binder is fetched at click time, so whatever binder the owner holds when the tap
        // happens receives the item, possibly null.
        nl.talririx.widget.click.ItemClickListener binder = this.owner.getBinder();
        binder.onListItemClicked((Countable) this.item);
    }
}
