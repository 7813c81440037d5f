package nl.talririx.views;

import nl.talririx.services.parking.Parking4411Update;

final class ParkingSessionCallback<T> implements f.c.b_2 {
    final UsersAheadView view;

    ParkingSessionCallback(UsersAheadView view) {
        this.view = view;
    }

    @Override
    public final void call(Object obj) {
        Parking4411Update update = (Parking4411Update) obj;
        // An active session alone counts as being in a parking zone, which hides the root.
        boolean inParkingZone = (update.getActiveParkingSession() != null || update.isInParkingZone()) ? true : false;
        UsersAheadView.setInParkingZone(view, inParkingZone);
        UsersAheadView.refreshRootVisibility(view);
    }
}
