/*
 * Contract exposing an enabled flag and current and maximum integer counts.
 */
package nl.talririx.adapter.items;

public interface Countable {

    boolean isEnabled();

    int getCurrent();

    int getMax();

}
