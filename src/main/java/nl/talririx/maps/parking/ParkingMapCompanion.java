/*
 * Stateless holder; the byte constructor only delegates to the private one.
 */
package nl.talririx.maps.parking;

public final class ParkingMapCompanion {
    private ParkingMapCompanion() {
    }

    public ParkingMapCompanion(byte marker) {
        this();
    }
}
