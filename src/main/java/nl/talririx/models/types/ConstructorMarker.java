/*
 * A class whose only public constructor takes an ignored byte.
 */
package nl.talririx.models.types;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }

    public ConstructorMarker(byte b) {
        this();
    }
}
