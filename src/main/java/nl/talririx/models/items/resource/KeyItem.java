/*
 * Countable wrapping one string whose hash serves as both getMax and hashCode; getCurrent is
 * always 204.
 */
package nl.talririx.models.items.resource;

import nl.talririx.adapter.items.Countable;

public final class KeyItem implements Countable {

    public String text;

    public KeyItem(String text) {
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
        return 204;
    }
}
