/*
 * Dialog button handler that closes the whole host activity, not only the dialog;
 * ParkingMapFragment attaches it to its non-cancelable dialog, whose only way out is this button.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final ParkingMapFragment parkingFragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.parkingFragment.getActivity();
        // getActivity returns null once the fragment is detached; the dialog is still cancelled in
        // that case.
        if (activity != null) {
            activity.finish();
        }
        dialog.cancel();
    }

    CloseDialogListener(ParkingMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
    }
}
