/*
 * Rx action that marks its UsersAheadView as in a parking zone when an update has an active
 * parking session or says it is in a parking zone, and otherwise clears the mark. After each
 * update it recomputes the view's root visibility.
 */
package nl.talririx.views;

import nl.talririx.services.parking.Parking4411Update;
import rx.functions.Action1;

final class ParkingSessionCallback<T> implements Action1 {
    final UsersAheadView view;

    ParkingSessionCallback(UsersAheadView view) {
        this.view = view;
    }

    @Override
    public final void call(Object obj) {
        Parking4411Update update = (Parking4411Update) obj;
        boolean inParkingZone = (update.getActiveParkingSession() != null || update.isInParkingZone()) ? true : false;
        UsersAheadView.setInParkingZone(view, inParkingZone);
        UsersAheadView.refreshRootVisibility(view);
    }
}
