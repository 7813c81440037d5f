/*
 * Click listener that finishes the activity hosting a ParkingDisabledFragment; when getActivity
 * returns null, the click does nothing.
 */
package nl.talririx.controllers.fragments.parking;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class DisabledImageCloseListener implements View.OnClickListener {

    final ParkingDisabledFragment fragment;

    @Override
    public void onClick(View it) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    DisabledImageCloseListener(ParkingDisabledFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
