/*
 * Holds an icon resource id and optional title and subtitle resource ids as a list row.
 */
package nl.talririx.models.list.resource;

import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.adapter.items.Countable;

public final class ResourceListItem implements Countable {
    public final int iconResId;
    public final Integer subtitleResId;
    public final Integer titleResId;

    /**
     * Uses the dpToPx(0) result as the icon id and leaves the subtitle null.
     */
    private ResourceListItem() {
        // 17170445 is android.R.color.transparent
        this(DimensionUtils.dpToPx(0), Integer.valueOf(17170445), null);
    }

    public ResourceListItem(int iconResId, Integer titleResId, Integer subtitleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
    }

    @Override
    public final int getMax() {
        // Object's identity hash, so two items with the same ids generally give different values.
        return hashCode();
    }

    @Override
    public final int getCurrent() {
        return 225;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
