/*
 * Final class with no state or behaviour; outside code can create it only through the byte
 * constructor.
 */
package nl.talririx.views;

public final class LoaderButtonCompanion {
    private LoaderButtonCompanion() {
    }

    /**
     * The marker byte is ignored; it only separates this constructor from the private one.
     */
    public LoaderButtonCompanion(final byte marker) {
        this();
    }
}
