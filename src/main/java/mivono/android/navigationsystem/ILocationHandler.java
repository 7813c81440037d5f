/*
 * Handlers are added through ILocationProvider.registerLocationHandler, and each method is one
 * kind of event; the three state events carry no arguments.
 */
package mivono.android.navigationsystem;

import android.location.Location;

/**
 * Receives what a location provider reports: fixes, raw NMEA sentences and provider state.
 */
interface ILocationHandler {
    void onLocationUpdated(Location location);

    void onNmeaReceived(long timestamp, String nmea);

    void onLocationProviderEnabled();

    void onLocationProviderDisabled();

    void onLocationProviderFailed();
}
