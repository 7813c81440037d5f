/*
 * Stateless holder whose public constructor ignores its byte and runs the private one.
 */
package nl.talririx.services.statistics;

public final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
        this();
    }
}
