/*
 * A final class with no fields or methods. Code outside it can only make instances through the
 * single public constructor, which takes a byte.
 */
package nl.talririx.fmcore.data.model.reports;

public final class GenericTravelTimeCompanion {
    private GenericTravelTimeCompanion() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public GenericTravelTimeCompanion(byte marker) {
        this();
    }
}
