/*
 * Makes the close label of the parking-enabled notice act like the system back key of the host
 * activity.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ParkingNlEnabledBackListener implements View.OnClickListener {
    final ParkingNlEnabledFragment fragment;

    ParkingNlEnabledBackListener(ParkingNlEnabledFragment parkingNlEnabledFragment) {
        this.fragment = parkingNlEnabledFragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        // Does nothing if the fragment is no longer attached.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
