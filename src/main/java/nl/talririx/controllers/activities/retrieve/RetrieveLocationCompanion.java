/*
 * Holds no state; its byte-argument constructor just delegates to the private one.
 */
package nl.talririx.controllers.activities.retrieve;

public final class RetrieveLocationCompanion {
    private RetrieveLocationCompanion() {
    }

    public RetrieveLocationCompanion(byte b) {
        this();
    }
}
