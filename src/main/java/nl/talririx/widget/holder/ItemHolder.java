package nl.talririx.widget.holder;

import nl.talririx.adapter.items.Countable;

/**
 * Defines an item holder.
 * @param <T> The type of item
 */
public interface ItemHolder<T extends Countable> {

}
