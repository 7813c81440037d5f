/*
 * Makes the close label of the cost-changed notice act like the system back key of the host
 * activity.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ParkingTransactionBackListener implements View.OnClickListener {
    final ParkingTransactionCostChangedFragment fragment;

    ParkingTransactionBackListener(ParkingTransactionCostChangedFragment parkingTransactionCostChangedFragment) {
        this.fragment = parkingTransactionCostChangedFragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        // Does nothing if the fragment is no longer attached, for example when the tap lands
        // during teardown.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
