/*
 * Empty holder; the byte constructor ignores its argument and calls the private one.
 */
package nl.talririx.services.colruyt;

public final class ColruytPDAServiceCompanion {
    private ColruytPDAServiceCompanion() {
    }

    public ColruytPDAServiceCompanion(byte marker) {
        this();
    }
}
