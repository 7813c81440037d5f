/*
 * Holds no state, and the byte constructor ignores its argument.
 */
package nl.talririx.views;

public final class ViewConstants {
    private ViewConstants() {}

    public ViewConstants(byte marker) {
        this();
    }
}
