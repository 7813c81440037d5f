/*
 * Receives location fixes and availability changes from a LocationSource.
 */
package nl.talririx.fmcore.service.location;

import android.location.Location;

public interface LocationCallback {

	void onLocation(Location location);

	void onAvailabilityChanged(boolean isLocationAvailable);
}
