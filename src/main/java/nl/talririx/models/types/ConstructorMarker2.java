/*
 * Marker class whose public constructor ignores its byte argument.
 */
package nl.talririx.models.types;

public final class ConstructorMarker2 {
    private ConstructorMarker2(){}

    public ConstructorMarker2(byte marker) {
        this();
    }
}
