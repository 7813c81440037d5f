/*
 * Orders information items by the ordinal of their priority, so the queue's head is the item with
 * the lowest ordinal.
 */
package nl.talririx.managers.queue;

import java.util.Comparator;

import nl.talririx.models.data.information.InformationItem;

final class EntryComparator implements Comparator<InformationItem> {

    public final static EntryComparator INSTANCE = new EntryComparator();

    private EntryComparator() {
    }

    @Override
    public int compare(InformationItem x, InformationItem y) {
        // Example: ordinals 0 and 2 give -2, so the first item is polled earlier. Equal ordinals
        // leave the order between the two unspecified.
        return x.priority.ordinal() - y.priority.ordinal();
    }
}
