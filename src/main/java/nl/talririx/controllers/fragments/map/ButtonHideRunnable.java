/*
 * Runs on the UI thread after ButtonHideTask posts it, and hides the map controls through the
 * fragment's static accessors: both buttons are set to visibility 8 (View.GONE), the parking
 * layout collapses and its loading state is cleared.
 */
package nl.talririx.controllers.fragments.map;

import nl.talririx.fmcore.views.map.MapFollowNorthButton;
import nl.talririx.fmcore.views.map.MapZoomButton;

final class ButtonHideRunnable implements Runnable {
    final ButtonHideTask task;

    @Override
    public final void run() {
        // The fragment may have been detached between scheduling and running, so every step is
        // skipped unless it is still added.
        if (this.task.fragment.isAdded()) {
            MapZoomButton zoomButton = ValsarenMapFragment.getZoomButton(this.task.fragment);
            if (zoomButton != null) {
                zoomButton.setVisibility(8);
            }
            MapFollowNorthButton followNorthButton = ValsarenMapFragment.getFollowNorthButton(this.task.fragment);
            if (followNorthButton != null) {
                followNorthButton.setVisibility(8);
            }
            ValsarenMapFragment.collapseParkingLayout(this.task.fragment);
            ValsarenMapFragment.clearParkingLoading(this.task.fragment);
        }
    }

    ButtonHideRunnable(ButtonHideTask buttonHideTask) {
        this.task = buttonHideTask;
    }
}
