/*
 * Represents a list row whose compact flag picks the getCurrent constant, 211 or 212, and getMax
 * is derived from that constant.
 */
package nl.talririx.models.list.ad;

import nl.talririx.adapter.items.Countable;

public final class AdListItem implements Countable {
    private boolean compact;
    public boolean selected;

    public AdListItem(boolean compact, boolean selected) {
        this.compact = compact;
        this.selected = selected;
    }

    @Override
    public final int getCurrent() {
        return this.compact ? 211 : 212;
    }

    @Override
    public final int getMax() {
        // Builds the simple class name followed by getCurrent, e.g. "AdListItem211" when compact,
        // and hashes it, so selected never affects the result.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AdListItem.class.getSimpleName());
        stringBuilder.append(getCurrent());
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
