/*
 * Shows a value with its unit and highlight flag as a list row whose getMax also depends on a
 * private enabled flag.
 */
package nl.talririx.models.list.value;

import nl.talririx.adapter.items.Countable;

public final class ValueListItem implements Countable {
    private final boolean enabled;
    public final boolean highlighted;
    public final String unit;
    public final String value;

    public ValueListItem(String value, String unit, boolean highlighted, boolean enabled) {
        this.value = value;
        this.unit = unit;
        this.highlighted = highlighted;
        this.enabled = enabled;
    }

    @Override
    public final int getMax() {
        // Enabled doubles the hash, wrapping on overflow: "a" (hash 97) gives 194 when enabled and
        // 97 otherwise.
        return this.enabled ? this.value.hashCode() + this.value.hashCode() : this.value.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 219;
    }

    @Override
    public final boolean isEnabled() {
        // Returns false even when the enabled field is true.
        return false;
    }
}
