/*
 * Disabled list entry holding a size that defaults to 0. Its getMax returns the hash of the fixed
 * "SpacerListItem" string and its getCurrent returns 231.
 */
package nl.talririx.models.list.spacer;

import nl.talririx.adapter.items.Countable;

public final class SpacerListItem implements Countable {
    public int size = 0;

    public SpacerListItem() {
    }

    public SpacerListItem(int size) {
        this.size = size;
    }

    @Override
    public int getMax() {
        return "SpacerListItem".hashCode();
    }

    @Override
    public int getCurrent() {
        return 231;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
