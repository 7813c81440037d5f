/*
 * Callback receiving a changed Countable item with its enabled flag.
 */
package nl.talririx.widget.item;

import nl.talririx.adapter.items.Countable;

public interface ItemChangeListener<T extends Countable> {

    void onItemChanged(T item, Boolean isEnabled);

}
