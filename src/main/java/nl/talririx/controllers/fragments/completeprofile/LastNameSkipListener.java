/*
 * Skips the rest of the profile flow from the name step. It logs the event with skip=true, opens
 * the main drawer screen and finishes the host activity.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

final class LastNameSkipListener implements View.OnClickListener {
    final CompleteProfileNameFragment fragment;

    LastNameSkipListener(CompleteProfileNameFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEventWithParams("account - profiel - geslacht", new AnalyticsParam("skip", "true"));
        this.fragment.startActivity(new Intent(this.fragment.getContext(), MainDrawerActivity.class));
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity is null once the fragment is detached, and then only the new screen is
        // started.
        if(activity != null) {
            activity.finish();
        }

    }

}
