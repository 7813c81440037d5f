/*
 * Keyed Countable base for the image items: getMax hashes the key, and the final isEnabled and
 * getCurrent fix false and 407 for every subclass.
 */
package nl.talririx.models.items.image;

import nl.talririx.adapter.items.Countable;

public class BaseItem implements Countable {

    // region Attributes

    public String key;
    public boolean checked;

    public BaseItem(String key) {
        this.key = key;

        this.checked = false;
    }

    // endregion

    // region Countable

    @Override
    public int getMax() {
        // A null key throws NullPointerException here.
        return this.key.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 407;
    }

    // endregion
}
