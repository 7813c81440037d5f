/*
 * Countable describing a labelled row by resource ids, with fixed header and background colours
 * and an optional icon and badge; getMax comes from the label and getCurrent is always 3.
 */
package nl.talririx.models.items.resource;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class ColorResourceItem implements Countable {

    public final int labelRes;
    public final int headerColorRes;
    public final Integer iconRes; // Nullable
    public final int backgroundColorRes;
    public final Integer badge; // Nullable
    public final int flags;

    public ColorResourceItem(int labelRes, Integer icon, Integer badge, int flags) {
        this.labelRes = labelRes;
        this.headerColorRes = R.color.settings_header_title;
        this.iconRes = icon;
        this.backgroundColorRes = R.color.settings_background;
        this.badge = badge;
        this.flags = flags;
    }

    @Override
    public final int getMax() {
        // Integer.hashCode returns the value itself, so this equals labelRes: label 42 gives 42,
        // and two items with the same label share it.
        return (Integer.valueOf(this.labelRes).hashCode());
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 3;
    }

}
