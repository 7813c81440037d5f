/*
 * One callback pairs the latest user location with the notification. FlisterAlertActivity is one
 * implementer, added in onStart and removed in onStop.
 */
package nl.selvoto.flister.manager;

import android.location.Location;

import nl.selvoto.flister.model.FlisterNotification;

/**
 * Receives each downloaded notification with the user location of the latest tick. A null
 * notification means that nothing is near anymore.
 */
public interface FlisterNotificationListener {
    void onFlisterNotificationUpdate(Location location, FlisterNotification flisterNotification);
}
