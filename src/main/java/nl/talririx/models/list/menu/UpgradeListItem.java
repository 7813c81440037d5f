/*
 * Holds text, icon and optional badge resource ids for a menu row, with a no-argument form that
 * fills in fixed resources and no badge.
 */
package nl.talririx.models.list.menu;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class UpgradeListItem implements Countable {
    public final Integer badgeResId;
    public final int iconResId;
    public final int textResId;

    public UpgradeListItem() {
        this(R.string.menu_upgrade_to_pro, R.drawable.ic_menu_cup, null);
    }

    public UpgradeListItem(int textResId, int iconResId, Integer badgeResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.badgeResId = badgeResId;
    }

    @Override
    public final int getMax() {
        // Only textResId matters, so items with the same text but different icons or badges give
        // equal values.
        return Integer.valueOf(this.textResId).hashCode();
    }

    @Override
    public final int getCurrent() {
        return 701;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
