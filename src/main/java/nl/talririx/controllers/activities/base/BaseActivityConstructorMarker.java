/*
 * Marker type with no state; its public constructor ignores the byte it is given.
 */
package nl.talririx.controllers.activities.base;

public final class BaseActivityConstructorMarker {

    private BaseActivityConstructorMarker() {
    }

    public BaseActivityConstructorMarker(byte marker) {
        this();
    }
}
