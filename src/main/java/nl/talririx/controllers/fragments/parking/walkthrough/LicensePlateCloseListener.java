/*
 * Handles a tap on the close icon of the add-plate screen. It logs an event and finishes the host
 * activity, which closes the whole activity and not just this screen.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class LicensePlateCloseListener implements View.OnClickListener {
    final WhatsNewAddLicensePlateFragment fragment;

    LicensePlateCloseListener(WhatsNewAddLicensePlateFragment whatsNewAddLicensePlateFragment) {
        this.fragment = whatsNewAddLicensePlateFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("parking walthrough action - license plate  - tap close");
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity is null when the fragment is detached; the tap is then only logged.
        if (activity != null) {
            activity.finish();
        }
    }
}
