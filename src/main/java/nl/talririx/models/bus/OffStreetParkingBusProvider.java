/*
 * Hands out one EventBus carrying lists of CitsParking, named OffStreetParking, which is created
 * on the first getter call and reused after that.
 */
package nl.talririx.models.bus;

import java.util.List;

import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.service.eventbus.EventBus;

public final class OffStreetParkingBusProvider {

    private static EventBus<List<CitsParking>> offStreetParkingBus;

    public static EventBus<List<CitsParking>> getOffStreetParkingBus() {
        if (offStreetParkingBus == null) {
            offStreetParkingBus = new EventBus("OffStreetParking");
        }
        return offStreetParkingBus;
    }
}
