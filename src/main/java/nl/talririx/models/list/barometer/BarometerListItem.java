/*
 * Carries a pressure and an accuracy reading as a list row whose getMax mixes both into a
 * class-name hash.
 */
package nl.talririx.models.list.barometer;

import nl.talririx.adapter.items.Countable;

public final class BarometerListItem implements Countable {
    public int accuracy;
    public int pressure;

    public BarometerListItem(int pressure, int accuracy) {
        this.pressure = pressure;
        this.accuracy = accuracy;
    }

    @Override
    public final int getMax() {
        // Bitwise OR keeps bits that are already set, so with accuracy 2 a pressure of 1 or of 3
        // gives the same result, hash|3.
        return (BarometerListItem.class.getSimpleName().hashCode() | this.pressure) | this.accuracy;
    }

    @Override
    public final int getCurrent() {
        return 230;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
