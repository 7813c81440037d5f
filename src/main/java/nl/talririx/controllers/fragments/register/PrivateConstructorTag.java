/*
 * Marker type whose only public constructor takes a byte argument.
 */
package nl.talririx.controllers.fragments.register;

public final class PrivateConstructorTag {
    private PrivateConstructorTag() {
    }

    public PrivateConstructorTag(byte marker) {
        this();
    }
}
