/*
 * Callback receiving the clicked item, limited to Countable item types.
 */
package nl.talririx.widget.click;

import nl.talririx.adapter.items.Countable;

public interface ItemClickListener<T extends Countable> {

    void onListItemClicked(T item);

}
