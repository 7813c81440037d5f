/*
 * Marker type whose byte constructor ignores its argument and calls the private one.
 */
package nl.talririx.controllers.activities.walkthrough;

public final class ConstructorMarker {
    private ConstructorMarker() {}

    public ConstructorMarker(byte marker) {
        this();
    }
}
