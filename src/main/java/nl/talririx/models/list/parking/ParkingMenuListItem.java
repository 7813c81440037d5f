/*
 * Menu row with fixed parking text and icon resources and a caller-chosen optional badge.
 */
package nl.talririx.models.list.parking;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class ParkingMenuListItem implements Countable {
    public final Integer badgeResId;
    public final int iconResId;
    public final int textResId;

    public ParkingMenuListItem(Integer badgeResId) {
        this.textResId = R.string.menu_parking;
        this.iconResId = R.drawable.ic_menu_parking;
        this.badgeResId = badgeResId;
    }

    @Override
    public final int getMax() {
        // Every instance hashes the same fixed text id, so the badge never changes the result.
        return Integer.valueOf(this.textResId).hashCode();
    }

    @Override
    public final int getCurrent() {
        return 705;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
