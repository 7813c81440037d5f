/*
 * Stateless Countable whose getMax returns its own Object hashCode, while isEnabled is always
 * false and getCurrent always 901.
 */
package nl.talririx.models.items.hashed;

import nl.talririx.adapter.items.Countable;

public final class HashedItem implements Countable {
    @Override
    public final int getMax() {
        return hashCode();
    }
    @Override
    public final boolean isEnabled() {
        return false;
    }
    @Override
    public final int getCurrent() {
        return 901;
    }
}
