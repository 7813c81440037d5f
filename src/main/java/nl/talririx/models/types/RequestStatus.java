/*
 * Four outcomes of a request, plus a shared ConstructorMarker instance.
 */
package nl.talririx.models.types;

public enum RequestStatus {
    SUCCESS,
    BAD_REQUEST,
    UNAUTHORIZED,
    UNKNOWN;

    public static final ConstructorMarker constructorMarker = new ConstructorMarker((byte) 0);
}
