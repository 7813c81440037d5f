/*
 * Countable holding an action to run; getMax hashes a fixed string, so every instance returns the
 * same getMax, and getCurrent is always 218.
 */
package nl.talririx.models.items.recent;

import nl.talririx.adapter.items.Countable;

public final class RecentClearItem implements Countable {

    public Runnable action;

    @Override
    public final int getMax() {
        return "RecentClearListItem".hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 218;
    }
}
