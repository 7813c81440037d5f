/*
 * Countable row built from a label string, text colour, optional icon and badge on a fixed white
 * background; getMax comes from the label and getCurrent is always 1.
 */
package nl.talririx.models.items.resource;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class ResourceItem implements Countable {

    // region Attributes

    public final int labelRes;
    public final int colorRes;
    public final Integer icon;
    public final int backgroundColorRes;
    public final Integer badge;
    public final boolean enabled;

    // endregion

    // region Construction

    public ResourceItem(Integer badge) {
        // Uses the logout label and warning colour with no icon, so only the badge varies.
        this(R.string.logout, R.color.warning_color, null, badge);
    }

    public ResourceItem(int labelRes, int colorRes, Integer icon, Integer badge) {
        this.labelRes = labelRes;
        this.colorRes = colorRes;
        this.icon = icon;
        this.backgroundColorRes = android.R.color.white;
        this.badge = badge;
        // Every constructor sets this true; isEnabled() does not read it and returns false.
        this.enabled = true;
    }

    // endregion

    // region Countable

    @Override
    public final int getMax() {
        return Integer.valueOf(this.labelRes).hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 1;
    }

    // endregion
}
