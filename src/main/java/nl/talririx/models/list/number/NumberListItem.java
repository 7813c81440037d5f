/*
 * Wraps a nullable Integer and a primary flag as a list row whose equality and getMax depend only
 * on the number.
 */
package nl.talririx.models.list.number;

import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;

public final class NumberListItem implements Countable {
    public final Integer number;
    public final boolean primary;
    private final ItemClickListener<NumberListItem> clickListener;

    public NumberListItem(Integer number, boolean primary) {
        // The byte argument only selects the private overload; its value is ignored.
        this(number, primary, (byte) 0);
    }

    private NumberListItem(Integer number, boolean primary, byte unused) {
        this.number = number;
        this.primary = primary;
        this.clickListener = null;
    }

    @Override
    public final int getMax() {
        // Throws NullPointerException when number is null.
        return this.number.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean sameNumber = false;
        if (!(obj instanceof NumberListItem)) {
            return false;
        }
        // Integer.hashCode is the value itself, so this holds exactly when both numbers are equal;
        // primary is ignored.
        if (this.number.hashCode() == ((NumberListItem) obj).number.hashCode()) {
            sameNumber = true;
        }
        return sameNumber;
    }

    @Override
    public final int getCurrent() {
        return 205;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
