/*
 * Gives the CITS SDK the user's position through one shared INSTANCE, returning whatever
 * LocationState holds at each call; nothing is cached or computed here.
 */
package nl.talririx.managers.cits;

import android.location.Location;

import landeto.cits.sdk.core.interfaces.UserLocationProvider;

import nl.talririx.fmcore.state.LocationState;

final class CitsLocationProvider implements UserLocationProvider {

    public static final CitsLocationProvider INSTANCE = new CitsLocationProvider();

    // ------------------------------------------------------------------------------------------ //
    // UserLocationProvider
    // ------------------------------------------------------------------------------------------ //

    @Override
    public final Location getLastKnownLocation() {
        return LocationState.getLocation();
    }
}
