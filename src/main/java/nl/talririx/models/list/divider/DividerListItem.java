/*
 * Non-interactive list entry that reports itself as disabled. Its getMax returns the class's hash
 * and its getCurrent returns the constant 224.
 */
package nl.talririx.models.list.divider;

import nl.talririx.adapter.items.Countable;

public final class DividerListItem implements Countable {
    @Override
    public int getMax() {
        return DividerListItem.class.hashCode();
    }

    @Override
    public int getCurrent() {
        return 224;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
