/*
 * Holds a title as a list row whose getMax is the title's hash and whose isEnabled returns true.
 */
package nl.talririx.models.list.heading;

import nl.talririx.adapter.items.Countable;

public final class HeadingListItem implements Countable {
    public String title;

    public HeadingListItem(String title) {
        this.title = title;
    }

    @Override
    public final int getMax() {
        // The constructor does not check for null, so a null title fails here with
        // NullPointerException.
        return this.title.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 222;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
