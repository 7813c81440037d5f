/*
 * Timer task that hands the hiding to ButtonHideRunnable by posting it to the zoom button, because
 * TimerTask.run executes on the timer's background thread while views must be changed on the UI
 * thread.
 */
package nl.talririx.controllers.fragments.map;

import java.util.TimerTask;

import nl.talririx.fmcore.views.map.MapZoomButton;

public final class ButtonHideTask extends TimerTask {
    final ValsarenMapFragment fragment;

    ButtonHideTask(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MapZoomButton zoomButton = ValsarenMapFragment.getZoomButton(this.fragment);
        // Without a zoom button nothing is posted, so the follow-north button and the parking
        // layout also stay as they are.
        if (zoomButton != null) {
            zoomButton.post(new ButtonHideRunnable(this));
        }
    }
}
