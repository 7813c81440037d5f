/*
 * Empty holder type; the byte constructor only delegates to the private one.
 */
package nl.talririx.controllers.fragments.account;

public final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
        this();
    }
}
