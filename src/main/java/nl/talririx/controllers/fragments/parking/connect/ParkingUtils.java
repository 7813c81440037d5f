/*
 * Holds no members; its only public constructor ignores its byte argument.
 */
package nl.talririx.controllers.fragments.parking.connect;

public final class ParkingUtils {
    private ParkingUtils() {
    }

    public ParkingUtils(byte marker) {
        this();
    }
}
