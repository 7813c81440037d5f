/*
 * Callback receiving the string value that was selected.
 */
package nl.talririx.widget.holder;

public interface ValueListener {

    void onValueSelected(String value);

}
