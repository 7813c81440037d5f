/*
 * Class with a private no-argument constructor, reachable from outside only through the public
 * constructor that takes a byte and delegates to it.
 */
package nl.talririx.views.parking;

public final class ParkingInstanceGuard {
    private ParkingInstanceGuard() {
    }

    public ParkingInstanceGuard(byte marker) {
        this();
    }
}
