/*
 * Stateless list row; getMax is Object's identity hash, so separate instances generally differ.
 */
package nl.talririx.models.list.menu;

import nl.talririx.adapter.items.Countable;

public final class SpacerListItem implements Countable {
    @Override
    public final int getMax() {
        return hashCode();
    }

    @Override
    public final int getCurrent() {
        return 700;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
