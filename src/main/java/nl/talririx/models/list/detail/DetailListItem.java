/*
 * Shows a title and a detail string as a list row; getMax hashes only the title and throws if it
 * is null.
 */
package nl.talririx.models.list.detail;

import nl.talririx.adapter.items.Countable;

public final class DetailListItem implements Countable {
    public String detail;
    public String title;

    @Override
    public final int getMax() {
        return this.title.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 220;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
