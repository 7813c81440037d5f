/*
 * Rx subscriber on driving-state changes that applies the fragment's follow-bearing camera mode
 * only when the state is DRIVING; every other state is ignored and leaves the camera as it is.
 */
package nl.talririx.controllers.fragments.map;

import rx.functions.Action1;

import nl.talririx.fmcore.models.navigation.DrivingState;

final class DrivingStateSubscriber implements Action1<DrivingState> {
    final ValsarenMapFragment fragment;

    @Override
    public final void call(DrivingState o) {
        if (o == DrivingState.DRIVING) {
            ValsarenMapFragment.applyFollowBearing(this.fragment);
        }
    }

    DrivingStateSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
