/*
 * Stateless row carrying one fixed logo drawable id.
 */
package nl.talririx.models.list.menu;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;

public final class LogoListItem implements Countable {
    public final int logoResId = R.drawable.ic_touring_mobilis_blue;

    @Override
    public final int getMax() {
        // Integer.hashCode is the int value, so every instance returns the same id.
        return Integer.valueOf(this.logoResId).hashCode();
    }

    @Override
    public final int getCurrent() {
        return 704;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
