/*
 * Click listener that runs the stored recent-searches item's action when the view it is attached
 * to is clicked.
 */
package nl.talririx.controllers.recent;

import android.view.View;

import nl.talririx.models.items.recent.RecentSearchesItem;

final class RecentHeaderClickListener implements View.OnClickListener {
    final RecentSearchesItem item;

    @Override
    public final void onClick(View view) {
        this.item.action.run();
    }

    RecentHeaderClickListener(RecentSearchesItem item) {
        this.item = item;
    }
}
