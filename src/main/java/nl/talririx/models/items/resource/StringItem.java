/*
 * Countable wrapping one string whose hash is both getMax and hashCode, matching KeyItem except
 * that getCurrent is always 223.
 */
package nl.talririx.models.items.resource;

import nl.talririx.adapter.items.Countable;

public final class StringItem implements Countable {

    public String text;

    public StringItem(String text) {
        this.text = text;
    }

    @Override
    public final int getMax() {
        // A null text throws NullPointerException.
        return text.hashCode();
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 223;
    }
}
