/*
 * Holds a click callback with a title and subtitle as a list row; getMax hashes text, so it throws
 * NullPointerException if text was never assigned.
 */
package nl.talririx.models.list.action;

import nl.talririx.adapter.items.Countable;

public final class ActionListItem implements Countable {
    public Runnable onClick;
    public String subtitle;
    public String text;

    @Override
    public final int getMax() {
        return text.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 228;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
