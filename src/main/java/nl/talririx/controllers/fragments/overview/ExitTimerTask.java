/*
 * Timer task that exits like ExitClickListener when it fires: it sets the fragment's sent flag,
 * then finishes the host activity if the fragment is still attached.
 */
package nl.talririx.controllers.fragments.overview;

import android.support.v4.app.FragmentActivity;

import java.util.TimerTask;

public final class ExitTimerTask extends TimerTask {
    final ReportThanksFragment fragment;

    @Override
    public void run() {
        this.fragment.sent = true;
        FragmentActivity activity = this.fragment.getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    ExitTimerTask(ReportThanksFragment fragment) {
        this.fragment = fragment;
    }
}
