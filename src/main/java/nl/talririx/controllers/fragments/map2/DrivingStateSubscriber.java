package nl.talririx.controllers.fragments.map2;

import f.c.b_2;

import nl.talririx.fmcore.models.navigation.DrivingState;

final class DrivingStateSubscriber<T> implements b_2 {
    final ValsarenMapFragment fragment;

    /**
     * Only DRIVING reapplies the follow bearing; other driving states leave the camera as it is.
     */
    @Override
    public final void call(Object o) {
        if ((DrivingState) o == DrivingState.DRIVING) {
            ValsarenMapFragment.applyFollowBearing(this.fragment);
        }
    }

    DrivingStateSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
