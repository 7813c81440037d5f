/*
 * Handles a tap on the header's create-account button, which is shown only to signed-out users. It
 * logs an analytics event, opens RegisterActivity, and passes the header's last bound item to the
 * binder.
 */
package nl.talririx.controllers.list.menu;

import android.content.Intent;
import android.view.View;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.activities.register.RegisterActivity;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.list.menu.SpacerListItem;

final class HeaderRegisterClickListener implements View.OnClickListener {
    final MenuHeaderHolder header;

    HeaderRegisterClickListener(MenuHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "createAccountHeader"));
        MenuHeaderHolder.getContext(this.header).startActivity(new Intent(MenuHeaderHolder.getContext(this.header), RegisterActivity.class));
        SpacerListItem item = this.header.item;
        // The binder is called only after a bind has stored an item; the activity opens either
        // way.
        if (item != null) {
            this.header.getBinder().onListItemClicked((Countable) item);
        }

    }
}
