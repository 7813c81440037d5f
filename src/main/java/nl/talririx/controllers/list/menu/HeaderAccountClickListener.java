/*
 * Opens AccountActivity when the header avatar is tapped, then reports the header's current item
 * to the binder if one has been bound.
 */
package nl.talririx.controllers.list.menu;

import android.content.Intent;
import android.view.View;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.activities.account.AccountActivity;
import nl.talririx.models.list.menu.SpacerListItem;

final class HeaderAccountClickListener implements View.OnClickListener {
    final MenuHeaderHolder header;

    HeaderAccountClickListener(MenuHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        MenuHeaderHolder.getContext(this.header).startActivity(new Intent(MenuHeaderHolder.getContext(this.header), AccountActivity.class));
        // item is read at click time, so it is whatever the last bind stored; a null item skips
        // the binder call.
        SpacerListItem item = this.header.item;
        if (item != null) {
            this.header.getBinder().onListItemClicked((Countable) item);
        }

    }
}
