/*
 * Receives parking events from the SDK event manager once startCits attaches it. Only
 * nearby-parking events are used: their parkings are filtered by RegistrationManager and the
 * result is posted on the off-street parking bus, all while holding the CitsService lock. Other
 * event types and deleteAll have no effect.
 */
package nl.talririx.services.cits;

import landeto.cits.sdk.core.manager.EventManager$OnBaseParkingEventListener;
import landeto.cits.sdk.core.model.response.parking.BaseParkingEvent;
import landeto.cits.sdk.core.model.response.parking.ParkingsNearEvent;

import java.util.List;

import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.models.bus.OffStreetParkingBusProvider;
import nl.talririx.util.RegistrationManager;

public final class ParkingEventListener implements EventManager$OnBaseParkingEventListener {

    final CitsService outer;

    ParkingEventListener(CitsService outer) {
        this.outer = outer;
    }

    @Override
    public final void added(BaseParkingEvent addedBaseParkingEvent) {
        synchronized (CitsService.getLock(outer)) {
            if (addedBaseParkingEvent instanceof ParkingsNearEvent) {
                List<CitsParking> parkings = RegistrationManager.filterParkings(outer.context, (List) ((ParkingsNearEvent) addedBaseParkingEvent).parkings);
                OffStreetParkingBusProvider.getOffStreetParkingBus().post(parkings);
            }
        }
    }

    @Override
    public final void deleteAll() {

    }

}
