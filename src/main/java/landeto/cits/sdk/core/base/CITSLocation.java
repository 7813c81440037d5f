/*
 * Contract for supplying the current Location; BaseCITSActivity implements it.
 */
package landeto.cits.sdk.core.base;

import android.location.Location;

public interface CITSLocation {
    Location getLocation();
}
