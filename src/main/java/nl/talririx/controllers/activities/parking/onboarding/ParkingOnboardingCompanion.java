/*
 * Empty companion held by the activity's static field; its byte argument is ignored.
 */
package nl.talririx.controllers.activities.parking.onboarding;

public final class ParkingOnboardingCompanion {
    private ParkingOnboardingCompanion() {
    }

    public ParkingOnboardingCompanion(byte b) {
        this();
    }
}
