/*
 * Stateless marker type whose public constructor ignores its byte argument.
 */
package nl.talririx.fmcore.data.json.elements;

public final class DefaultsMarker {
    private DefaultsMarker() {
    }

    public DefaultsMarker(byte unused) {
        this();
    }
}
