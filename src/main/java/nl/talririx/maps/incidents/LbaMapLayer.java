/*
 * Overlay for LbaCoordinateExt points whose content is read from the checker singleton rather than
 * from the bus payload. On pause it subscribes to the data-updated bus, and each event triggers a
 * fresh read of the checker's coordinates. On resume it calls the superclass and then drops every
 * tracked subscription.
 */
package nl.talririx.maps.incidents;

import android.content.Context;

import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.managers.lba.LbaNotificationChecker;
import nl.talririx.managers.lba.LbaNotificationCheckerImpl;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.bus.LbaDataBusProvider;
import nl.talririx.models.data.lba.LbaList;

public final class LbaMapLayer extends ReportOverlay<LbaCoordinateExt> {

    private LbaNotificationChecker manager;

    public LbaMapLayer(Context context, MapController map) {
        super(context, map, null, 2);
        // Obtained once per layer, and refreshCoordinates relies on it being set before the first
        // bus event.
        manager = LbaNotificationCheckerImpl.getInstance(context);
    }

    @Override
    public final void onPause() {
        super.onPause();
        track(LbaDataBusProvider.getLbaDataUpdatedBus().subscribe((newData) -> refreshCoordinates(newData)));
    }

    @Override
    public final void onMapModeChanged(Integer integer) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        helper.unsubscribeAll();
    }

    private void refreshCoordinates(LbaList result) {
        // The LbaList payload is ignored, so the checker's current coordinates are the only
        // source.
        setReports(manager.getCoordinates());
    }

}
