/*
 * Empty holder with no state or behaviour; the public byte constructor only delegates to the
 * private one.
 */
package nl.talririx.controllers.fragments.parking;

public final class ParkingZoneCompanion {
    private ParkingZoneCompanion() {
    }

    public ParkingZoneCompanion(byte b) {
        this();
    }
}
