/*
 * Supplies the last known location that RequestManager sends when asked.
 */
package landeto.cits.sdk.core.interfaces;

import android.location.Location;

public interface UserLocationProvider {
	Location getLastKnownLocation();
}
