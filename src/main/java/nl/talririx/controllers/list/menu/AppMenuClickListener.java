/*
 * Click listener for an app-menu row. It hands the item captured when the listener was made to the
 * holder's binder, so a tap reports the item shown at that bind.
 */
package nl.talririx.controllers.list.menu;

import android.view.View;

import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.menu.IconTextListItem;

final class AppMenuClickListener implements View.OnClickListener {
    final AppMenuHolder holder;
    final IconTextListItem item;

    AppMenuClickListener(AppMenuHolder holder, IconTextListItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item may be null when the holder was bound to null; it is passed on unchanged.
        this.holder.getBinder().onListItemClicked((Countable) this.item);
    }
}
