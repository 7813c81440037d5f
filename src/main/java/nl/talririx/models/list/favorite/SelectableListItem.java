/*
 * Enabled list entry keyed by an id, which also serves as its hash. Its getCurrent returns 209
 * when selected and 208 otherwise.
 */
package nl.talririx.models.list.favorite;

import nl.talririx.adapter.items.Countable;

public final class SelectableListItem implements Countable {
    public int itemId;
    private boolean selected = false;

    public SelectableListItem(int id) {
        itemId = id;
        // This overrides the false field default, and nothing else changes selected, so every item
        // starts selected and getCurrent returns 209.
        selected = true;
    }

    @Override
    public int getCurrent() {
        return selected ? 209 : 208;
    }

    @Override
    public int getMax() {
        return itemId;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int hashCode() {
        return itemId;
    }
}
