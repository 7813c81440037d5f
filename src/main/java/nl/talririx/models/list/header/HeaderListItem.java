/*
 * Holds a required non-null title as a list row whose getMax is the title's hash.
 */
package nl.talririx.models.list.header;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;

public final class HeaderListItem implements Countable {
    public final String title;

    public HeaderListItem(String headerTitle) {
        Intrinsics.checkParameterIsNotNull(headerTitle, "headerTitle");
        this.title = headerTitle;
    }

    @Override
    public final int getMax() {
        return this.title.hashCode();
    }

    @Override
    public final int getCurrent() {
        return 904;
    }

    @Override
    public final boolean isEnabled() {
        // One of only three items in this document whose isEnabled returns true.
        return true;
    }
}
