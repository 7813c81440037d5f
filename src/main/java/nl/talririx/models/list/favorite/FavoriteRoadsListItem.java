/*
 * Enabled list entry carrying a title resource, an icon resource and a click action. Its getMax
 * returns the title resource id and its getCurrent returns the fixed 101.
 */
package nl.talririx.models.list.favorite;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class FavoriteRoadsListItem implements Countable {
    public int titleResId = R.string.common_favorite_roads;
    public int iconResId = R.drawable.list_icon_add;

    /**
     * Stored exactly as passed to the constructor, so it is null if the caller passes null.
     */
    public Runnable onClickAction;

    public FavoriteRoadsListItem(Runnable onClickAction) {
        this.onClickAction = onClickAction;
    }


    @Override
    public int getMax() {
        return titleResId;
    }

    @Override
    public int getCurrent() {
        return 101;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
