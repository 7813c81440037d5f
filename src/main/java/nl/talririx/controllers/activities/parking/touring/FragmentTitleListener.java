/*
 * Updates the activity's top bar to match the fragment now shown, and runs whenever the back stack
 * changes. The fragment passed in is compared with the activity's own fragment instances, one
 * branch per screen. Each branch sets the title text, the navigation button mode, the log-out
 * button and the phone button. A fragment that matches none of them, such as the map start screen
 * or the session details, falls to the last branch.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.parking.connect.AccountAction;

final class FragmentTitleListener extends Lambda implements Function1 {
    final Parking4411ActivityOld activity;

    @Override
    public final Object invoke(Object obj) {
        final Fragment fragment = (Fragment) obj;
        // The comparison works because the activity creates each fragment once and reuses it, so
        // the instance shown is the same one the activity holds.
        if (Intrinsics.areEqual(fragment, Parking4411ActivityOld.getCustomersFragment(activity))) {
            final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
            title.setText(activity.getString(R.string.parking_select_customer));

            // Hide log out button
            Parking4411ActivityOld.setLogOutButtonVisible(activity, false);
            // Back arrow on this sub-screen, so the navigation button goes through onBackPressed
            // instead of finishing the activity.
            Parking4411ActivityOld.setNavigationButtonMode(activity, false);
            final View phoneButton = activity._$_findCachedViewById(ViewIds.phoneButton);
            phoneButton.setVisibility(View.GONE);
        }
        else if (Intrinsics.areEqual(fragment, Parking4411ActivityOld.getLicensePlatesFragment(activity))) {
            final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
            title.setText(activity.getString(R.string.parking_select_license_plate));

            Parking4411ActivityOld.setNavigationButtonMode(activity, false);
            Parking4411ActivityOld.setLogOutButtonVisible(activity, false);
            final View phoneButton = activity._$_findCachedViewById(ViewIds.phoneButton);
            phoneButton.setVisibility(View.GONE);
        }
        else if (Intrinsics.areEqual(fragment, Parking4411ActivityOld.getLoginFragment(activity))) {
            Parking4411ActivityOld.setLogOutButtonVisible(activity, false);

            // The mode is read here, so LoginDialogClickListener and RegisterDialogClickListener
            // set it before they swap in the fragment.
            if (Parking4411ActivityOld.getLoginFragment(activity).getMode() == AccountAction.REGISTER)
            {
                final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
                title.setText(activity.getString(R.string.register));

                final String done = activity.getString(R.string.done);
                // In register mode the navigation image is hidden and a text button labelled done
                // takes its place; that button also calls onBackPressed.
                Parking4411ActivityOld.showActionText(activity, done);
            }
            else
            {
                final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
                title.setText(activity.getString(R.string.login));

                Parking4411ActivityOld.setNavigationButtonMode(activity, false);
            }

            final View phoneButton = activity._$_findCachedViewById(ViewIds.phoneButton);
            phoneButton.setVisibility(View.GONE);
        }
        else if (Intrinsics.areEqual(fragment, Parking4411ActivityOld.getManualParkingFragment(activity))) {
            final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
            title.setText(activity.getString(R.string.parking_4411_manual_parking_header));

            Parking4411ActivityOld.setLogOutButtonVisible(activity, false);
            Parking4411ActivityOld.setNavigationButtonMode(activity, false);
            final View phoneButton = activity._$_findCachedViewById(ViewIds.phoneButton);
            phoneButton.setVisibility(View.GONE);
        }
        else {
            // Active session or maps
            final TextView title = (TextView) activity._$_findCachedViewById(ViewIds.actionbarTitle);
            title.setText(activity.getString(R.string.common_parking));

            // Setup back button
            Parking4411ActivityOld.setNavigationButtonMode(activity, true);
            // Passing true only asks for the button; updateLogOutButton still hides it when no
            // user is logged in.
            Parking4411ActivityOld.setLogOutButtonVisible(activity, true);

            final View phoneButton = activity._$_findCachedViewById(ViewIds.phoneButton);
            // Only this branch shows the 4411 phone button; every other screen hides it.
            phoneButton.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }

    FragmentTitleListener(Parking4411ActivityOld activity) {
        super(1);
        this.activity = activity;
    }
}
