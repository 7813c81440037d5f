/*
 * Countable holding two strings and an enabled flag, all set after construction; getMax ORs both
 * string hashes and getCurrent is always 203.
 */
package nl.talririx.models.items.text;

import nl.talririx.adapter.items.Countable;

public final class TextPairItem implements Countable {

    public String first, second;

    public boolean enabled;

    @Override
    public final int getMax() {
        // Both strings must be set first, or this throws NullPointerException.
        return first.hashCode() | second.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 203;
    }
}
