/*
 * Holds a single text as a list row; getMax throws NullPointerException if text is unassigned.
 */
package nl.talririx.models.list.text;

import nl.talririx.adapter.items.Countable;

public final class TextListItem implements Countable {
    public String text;

    @Override
    public final int getMax() {
        return text.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 206;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
