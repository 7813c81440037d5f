/*
 * Handles a tap on the signed-in user's name in the menu header. It logs an analytics event, opens
 * AccountActivity, and then passes the header's last bound item to the binder.
 */
package nl.talririx.controllers.list.menu;

import android.content.Intent;
import android.view.View;

import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.activities.account.AccountActivity;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.list.menu.SpacerListItem;

final class HeaderNameClickListener implements View.OnClickListener {
    final MenuHeaderHolder header;

    HeaderNameClickListener(MenuHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before the activity starts; its type value is what tells this tap
        // apart from the create-account header tap.
        AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "accountLoggedInHeader"));
        MenuHeaderHolder.getContext(this.header).startActivity(new Intent(MenuHeaderHolder.getContext(this.header), AccountActivity.class));
        SpacerListItem item = this.header.item;
        if (item != null) {
            this.header.getBinder().onListItemClicked((Countable) item);
        }

    }
}
