/*
 * Handles a tap on a passed-hectometre row by posting a SpeedTrapDataUpdater, built from the
 * holder's fragment and the tapped entry, to the UI thread.
 */
package nl.talririx.controllers.fragments.report.speedtrap;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import nl.talririx.fmcore.state.PassedHmp;

final class PassedHmpClickListener implements View.OnClickListener {
    final RoadViewHolder holder;
    final PassedHmp hmp;

    @Override
    public final void onClick(View view) {
        RoadPickerFragment fragment = holder.getFragment();
        PassedHmp hmp = this.hmp;

        FragmentActivity activity = fragment.getActivity();
        // A fragment that is no longer attached has no activity, and then the tap is ignored.
        if (activity != null) {
            activity.runOnUiThread(new SpeedTrapDataUpdater(fragment, hmp));
            return;
        }
    }

    PassedHmpClickListener(RoadViewHolder roadViewHolder, PassedHmp passedHmp) {
        holder = roadViewHolder;
        hmp = passedHmp;
    }
}
