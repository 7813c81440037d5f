/*
 * Click handler that sets the ReportThanksFragment's sent flag and then finishes the activity
 * hosting it; when the fragment has no activity attached, only the flag changes.
 */
package nl.talririx.controllers.fragments.overview;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final ReportThanksFragment fragment;

    @Override
    public void onClick(View v) {
        this.fragment.sent = true;
        FragmentActivity activity = this.fragment.getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    ExitClickListener(ReportThanksFragment fragment) {
        this.fragment = fragment;
    }
}
