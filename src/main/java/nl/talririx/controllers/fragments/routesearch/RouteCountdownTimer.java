/*
 * Waits up to 10 seconds, checking once a second, for a current location. When one appears it
 * reruns populateUI and stops; if none appears it shows the no-location error and logs the
 * failure.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.os.CountDownTimer;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.types.RouteResult;
import nl.talririx.logging.ReportLogger;

public final class RouteCountdownTimer extends CountDownTimer {
    final RouteSelectFragment fragment;

    @Override
    public void onTick(long millisUntilFinished) {
        if (LocationState.getLocation() != null) {
            this.fragment.populateUI();
            // Cancelling here keeps onFinish from showing the error later.
            this.cancel();
        }
    }

    @Override
    public void onFinish() {
        this.fragment.showError(RouteResult.ERROR_NO_LOCATION);
        ReportLogger.logNavigationError("Route calculation failed, no current location can be found.");
    }

    RouteCountdownTimer(RouteSelectFragment fragment) {
        super(10000L, 1000L);
        this.fragment = fragment;
    }
}
