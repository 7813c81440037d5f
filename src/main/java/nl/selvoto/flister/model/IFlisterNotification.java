/*
 * The title takes a Context, so callers such as FlisterAlertActivity pass themselves in.
 */
package nl.selvoto.flister.model;

import android.content.Context;

/**
 * What a notification shows: its type, its title and its distance in meters.
 */
public interface IFlisterNotification {
    FlisterTypeEnum getType();

    String getNotificationTitle(Context context);

    double getDistance();
}
