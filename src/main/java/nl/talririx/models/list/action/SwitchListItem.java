/*
 * Wraps a fixed enabled flag as a list row.
 */
package nl.talririx.models.list.action;

import nl.talririx.adapter.items.Countable;

public final class SwitchListItem implements Countable {
    public final boolean enabled;

    private SwitchListItem() {
        this(true);
    }

    public SwitchListItem(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final int getMax() {
        // hashCode is not overridden, so this is Object's identity hash and two items with the
        // same flag generally give different values.
        return hashCode();
    }

    @Override
    public final int getCurrent() {
        return 800;
    }

    @Override
    public final boolean isEnabled() {
        // Returns false no matter what the enabled field holds.
        return false;
    }
}
