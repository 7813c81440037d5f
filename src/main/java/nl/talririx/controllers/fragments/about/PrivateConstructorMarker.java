/*
 * Token class whose public constructor ignores its byte and calls the private one.
 */
package nl.talririx.controllers.fragments.about;

public final class PrivateConstructorMarker {
    private PrivateConstructorMarker() {
    }

    public PrivateConstructorMarker(byte b) {
        this();
    }
}
