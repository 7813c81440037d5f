/*
 * Countable holding an action, a title string resource and a private highlight flag that picks the
 * getCurrent value.
 */
package nl.talririx.models.items.recent;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class RecentSearchesItem implements Countable {

    public final Runnable action;
    public int titleRes;

    private boolean highlighted;

    public RecentSearchesItem(Runnable action) {
        this.action = action;

        this.titleRes = R.string.screen_route_title_recent_searches;
        this.highlighted = true;
    }

    @Override
    public final int getMax() {
        return this.titleRes;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        // highlighted is private and set only to true in the constructor, so this returns 2182.
        return highlighted ? 2182 : 2181;
    }
}
