/*
 * Called by the history error dialog. It cancels the dialog and, if the fragment's activity is a
 * Parking4411Activity whose fragment manager is not null, pops the back stack one step.
 */
package nl.talririx.controllers.fragments.parking;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog;

final class HistoryErrorDialogCallback extends Lambda implements Function1 {

    final HistoryLoadCallback outer;

    @Override
    public Object invoke(Object param) {
        ParkingErrorDialog dialog = (ParkingErrorDialog) param;
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        dialog.cancel();
        FragmentActivity activity = this.outer.fragment.getActivity();
        // Any other activity type, or no activity at all, becomes null, so the pop is skipped
        // without a failed cast.
        if (!(activity instanceof Parking4411Activity)) {
            activity = null;
        }

        Parking4411Activity parkingActivity = (Parking4411Activity) activity;
        if (parkingActivity != null) {
            FragmentManager supportFragmentManager = parkingActivity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                supportFragmentManager.popBackStack();
                return Unit.INSTANCE;
            }
        }

        return Unit.INSTANCE;
    }

    HistoryErrorDialogCallback(HistoryLoadCallback outer) {
        super(1);
        this.outer = outer;
    }

}
