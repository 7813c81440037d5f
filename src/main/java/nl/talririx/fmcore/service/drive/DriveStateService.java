package nl.talririx.fmcore.service.drive;

import android.location.Location;

import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.LoggerName;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;

import org.slf4j.Logger;

public class DriveStateService extends ManagedService {
	// === STATIC ===

	private static Logger logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT);

	// === MEMBERS ===

	boolean driving = false;

	/**
	 * Starting at UNKNOWN makes the IDLE set in onStart a real change, so it is posted.
	 */
	private DrivingState state = DrivingState.UNKNOWN;

	Timer idleTimer = null;

	@Override
	public void onStart() {

		// Default to idle
		setState(DrivingState.IDLE);

		// Subscribe to get speed updates from Real Time Bus
		addSubscription(LocationBuses.getRealTimeBus().subscribe(this::updateDriveState));
	}

	@Override
	public void onStop() {
		// The timer is cancelled before unsubscribing, so no state change is posted after stop.
		cancelIdleTimer();
		unsubscribeToAll();
	}

	private void cancelIdleTimer() {
		if (idleTimer != null) idleTimer.cancel();
		idleTimer = null;
	}

	private void updateDriveState(Location location) {
		// Ignore empty and locations without speed
		if (location == null || !location.hasSpeed()) return;

		// Calculate speed in km/h and check it
		float speed = location.getSpeed() * 3.6f;

		// The threshold is in km/h. getSpeed() is in m/s and is multiplied by 3.6, so 2.78 m/s
		// gives about 10.0 km/h.
		if (speed >= 10.0f) {
			// Speed is back up, so a pending idle timer is cancelled whatever the state; else a
			// short slow-down while DRIVING would still turn the state idle. Only an idle state
			// switches to DRIVING.
			cancelIdleTimer();
			if (state.equals(DrivingState.IDLE) || state.equals(DrivingState.IDLE_WHILE_DRIVING)) {
				setState(DrivingState.DRIVING);
				driving = true;
			}
		} else {
			// Check fix counter
			if (LocationState.getFixCount() != 0) {

				// Start the idle timer when driving
				if (state.equals(DrivingState.DRIVING) && idleTimer == null) {
					// The idleTimer == null check allows only one timer at a time. It fires after
					// 30 s (30 * 1000 ms) unless speed reaches 10 km/h first.
					idleTimer = new Timer();
					idleTimer.schedule(new TimerTask() {
						@Override
						public final void run() {
							// This class only ever sets driving to true, so every idle after the
							// first drive becomes IDLE_WHILE_DRIVING.
							setState(driving ? DrivingState.IDLE_WHILE_DRIVING : DrivingState.IDLE);
							idleTimer = null;
						}
					}, 30 * 1000);
				}
			}
		}
	}

	/**
	 * Synchronized because both the location subscription and the timer thread call this.
	 */
	private synchronized void setState(DrivingState newState) {
		// Only act on an actual change
		if (newState != state) {
			state = newState;

			// Notify
			HmpHistory.setMode(newState);
			DriveStateBuses.getBusDriveStateChanged().post(newState);

			logger.info("[DriveStateService] current drive state changed to: " + newState);
			new StringBuilder("DriveState changed: ").append(newState);
		}
	}

	@Override
	public String getName() {
		return "DriveStateService";
	}
}
