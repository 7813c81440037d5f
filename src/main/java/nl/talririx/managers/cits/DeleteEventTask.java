/*
 * Runnable that handles the deletion of one express-lane event. It drops the event's ID from the
 * listener's shared collection of open express-lane event IDs. It then posts on the express-lane
 * bus whether any such event is still open.
 */
package nl.talririx.managers.cits;

import android.location.Location;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import nl.talririx.fmcore.models.bus.cits.ExpressLaneBus;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;

final class DeleteEventTask implements Runnable {
    final CitsEventListener manager;
    final BaseEvent event;
    final Location location;

    @Override
    public final void run() {
        // The open flag in this log is read before the removal below, so it shows the state the
        // deletion started from.
        LoggerUtilsKt.logInfoAndName(ReportLogger.getCitsLogger(), "[CITS] [DELETE-EVENT] ExpressLaneOpen deleted (false) [eventId " + this.event.eventID + "] [user position " + this.location + "] [expressLaneOpen " + (!CitsEventListener.getExpressLaneEventIds(this.manager).isEmpty()));
        CitsEventListener.getExpressLaneEventIds(this.manager).remove(this.event.eventID);
        // Posts true while any other express-lane event ID remains, and false once the collection
        // is empty.
        ExpressLaneBus.getExpressLaneOpen().post(!CitsEventListener.getExpressLaneEventIds(this.manager).isEmpty());
    }

    DeleteEventTask(CitsEventListener manager, BaseEvent event, Location location) {
        this.manager = manager;
        this.event = event;
        this.location = location;
    }
}
