/*
 * Click handler that restarts the parking walkthrough: it finishes the hosting activity and opens
 * a parking intent that names the walkthrough fragment.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.licenseplate.ParkingIntents;

  final class OpenWalkthroughClickListener implements android.view.View.OnClickListener {
    final WhatsNewSignInFragment fragment;

    @Override
    public final void onClick(View view) {
      FragmentActivity activity = this.fragment.getActivity();
      // With no activity attached the click does nothing, since both finishing and starting need
      // it.
      if (activity != null) {
        activity.finish();
        activity.startActivity(ParkingIntents.createIntent(activity, "OpenParkingWalkThroughFragment"));
      }

    }

    OpenWalkthroughClickListener(WhatsNewSignInFragment fragment) {
      this.fragment = fragment;
    }
  }
