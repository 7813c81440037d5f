/*
 * Empty holder with no state, built only through its byte constructor.
 */
package nl.talririx.controllers.activities.about;

public final class AboutCompanion {
    private AboutCompanion() {
    }

    public AboutCompanion(byte marker) {
        this();
    }
}
