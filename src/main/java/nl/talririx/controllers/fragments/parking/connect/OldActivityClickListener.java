/*
 * Handles the manual-parking button. When the hosting activity is a Parking4411ActivityOld, it
 * swaps that activity's manualParkingFragment into R.id.fragmentContainer.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.parking.touring.Parking4411ActivityOld;
import nl.talririx.extensions.FragmentHelpersKt;

final class OldActivityClickListener implements View.OnClickListener {
    final ParkingMapFragment parkingFragment;

    @Override
    public final void onClick(View it) {
        FragmentActivity activity = this.parkingFragment.getActivity();
        // Any other activity type, or a null activity after the fragment detaches, becomes null
        // here. The click then does nothing instead of failing the cast.
        if (!(activity instanceof Parking4411ActivityOld)) {
            activity = null;
        }
        Parking4411ActivityOld parking4411ActivityOld = (Parking4411ActivityOld) activity;
        if (parking4411ActivityOld != null) {
            FragmentHelpersKt.replaceFragment(parking4411ActivityOld, R.id.fragmentContainer,
                    parking4411ActivityOld.manualParkingFragment, true);
        }
    }

    OldActivityClickListener(ParkingMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
    }
}
