/*
 * Stateless list row; getMax is Object's identity hash, so separate instances generally give
 * different values.
 */
package nl.talririx.models.list.menu;

import nl.talririx.adapter.items.Countable;

public final class DividerListItem implements Countable {
    @Override
    public final int getMax() {
        return hashCode();
    }

    @Override
    public final int getCurrent() {
        return 702;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
