/*
 * Empty holder with no state or behaviour; the public byte constructor only delegates to the
 * private one.
 */
package nl.talririx.controllers.fragments.parking;

public final class ParkingMapCompanion {
    private ParkingMapCompanion() {
    }

    public ParkingMapCompanion(byte b) {
        this();
    }
}
