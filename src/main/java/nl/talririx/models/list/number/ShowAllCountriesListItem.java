/*
 * Stateless list row whose getMax hashes the class name joined with getCurrent,
 * "ShowAllCountriesListItem210", so every instance gives the same value.
 */
package nl.talririx.models.list.number;

import nl.talririx.adapter.items.Countable;

public final class ShowAllCountriesListItem implements Countable {
    @Override
    public final int getMax() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ShowAllCountriesListItem.class.getSimpleName());
        stringBuilder.append(getCurrent());
        return stringBuilder.toString().hashCode();
    }

    @Override
    public final int getCurrent() {
        return 210;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
