/*
 * Holds text, icon and optional badge resource ids as a menu row keyed by its text id.
 */
package nl.talririx.models.list.menu;

import nl.talririx.adapter.items.Countable;

public final class IconTextListItem implements Countable {
    public final Integer badgeResId;
    public final boolean enabled;
    public final int iconResId;
    public final int textResId;

    public IconTextListItem(int textResId, int iconResId, Integer badgeResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.badgeResId = badgeResId;
        // enabled is always set to false here, so isEnabled always returns false.
        this.enabled = false;
    }

    @Override
    public final int getMax() {
        // Integer.hashCode is the int itself, so textResId 5 gives 5; icon and badge do not affect
        // it.
        return Integer.valueOf(this.textResId).hashCode();
    }

    @Override
    public final int getCurrent() {
        return 706;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
