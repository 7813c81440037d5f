/*
 * Stateless holder whose byte constructor ignores its argument.
 */
package nl.talririx.fmcore.models.navigation;

public final class DrivingStateCompanion {

    private DrivingStateCompanion() {}

    public DrivingStateCompanion(byte marker) {
        this();
    }

}
