/*
 * One-argument function run with a parking error dialog. It cancels the dialog, asks the launch
 * task singleton to refresh parking locations, and then leaves the screen. It pops the fragment
 * back stack, or it finishes the hosting activity when that stack is empty. It returns Unit.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog;
import nl.talririx.services.launch.Parking4411LaunchTask;
import nl.talririx.services.launch.ServiceTaskSingleton;

final class CancelDialogAction extends Lambda implements Function1 {
    final Context context;
    final ParkingLocationMapFragment fragment;

    CancelDialogAction(Context context, ParkingLocationMapFragment parkingLocationMapFragment) {
        super(1);
        this.context = context;
        this.fragment = parkingLocationMapFragment;
    }

    @Override
    public final Object invoke(Object value) {
        ParkingErrorDialog parkingErrorDialog = (ParkingErrorDialog) value;
        Intrinsics.checkParameterIsNotNull(parkingErrorDialog, "it");
        parkingErrorDialog.cancel();
        ServiceTaskSingleton serviceTaskSingleton = Parking4411LaunchTask.factory;
        Context context = this.context;
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The refresh is requested before navigating away, so it is issued even though this screen
        // is about to close.
        Parking4411LaunchTask.refreshLocations(serviceTaskSingleton.getInstance(context));
        FragmentManager fragmentManager = this.fragment.getFragmentManager();
        // With no fragment manager the condition is true, but the pop is skipped because the
        // second lookup is also null. A non-empty stack is popped, and only a manager with zero
        // entries leads to finish().
        if (fragmentManager == null || fragmentManager.getBackStackEntryCount() != 0) {
            FragmentManager fragmentManager2 = this.fragment.getFragmentManager();
            if (fragmentManager2 != null) {
                fragmentManager2.popBackStack();
            }
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            // A detached fragment has no activity, and then nothing is closed.
            if (activity != null) {
                activity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
