/*
 * Final class whose public byte constructor ignores its argument and delegates to the private one.
 */
package nl.talririx.controllers.fragments.routesearch;

public final class ConstructorTag {
    private ConstructorTag() {
    }

    public ConstructorTag(byte b) {
        this();
    }
}
