/*
 * Holds no state; its byte-argument constructor just delegates to the private one.
 */
package nl.talririx.controllers.activities.roadassist;

public final class AnwbCompanion {
    private AnwbCompanion() {
    }

    public AnwbCompanion(byte b) {
        this();
    }
}
