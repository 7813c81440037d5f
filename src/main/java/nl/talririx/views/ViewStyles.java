/*
 * Stateless, and the byte constructor only delegates to the private one.
 */
package nl.talririx.views;

public final class ViewStyles {
    private ViewStyles() {}

    public ViewStyles(byte marker) {
        this();
    }
}
