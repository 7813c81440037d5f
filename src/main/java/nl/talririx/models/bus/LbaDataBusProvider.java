/*
 * Creates the LbaList event bus named LbaDataUpdated on the first getter call, then keeps
 * returning that stored instance to all callers.
 */
package nl.talririx.models.bus;

import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.lba.LbaList;

public final class LbaDataBusProvider {
    private static EventBus<LbaList> lbaDataUpdatedBus;

    public static final EventBus<LbaList> getLbaDataUpdatedBus() {
        if (lbaDataUpdatedBus == null) {
            lbaDataUpdatedBus = new EventBus("LbaDataUpdated");
        }
        return lbaDataUpdatedBus;
    }
}
