/*
 * Opens the phone dialer filled in with the roadside-assistance number from a string resource,
 * then logs the tap. ACTION_DIAL only fills in the number; the user still places the call.
 */
package nl.talririx.controllers.fragments.anwb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class CallAnwbClickListener implements View.OnClickListener {
    final AnwbAreYouSafeFragment fragment;

    CallAnwbClickListener(AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse(this.fragment.getString(R.string.anwb_roadside_assistance_phone_number))));
        AnalyticsKt.logEvent("ANWB - click - are you safe screen - call anwb");
    }
}
