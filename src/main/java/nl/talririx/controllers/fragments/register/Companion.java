/*
 * Empty holder type whose byte constructor only delegates to the private one.
 */
package nl.talririx.controllers.fragments.register;

public final class Companion {
    private Companion() {
    }

    public Companion(byte b) {
        this();
    }
}
