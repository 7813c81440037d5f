/*
 * Pushes a chosen destination to every placed route planner widget by sending one update broadcast
 * that carries the destination's fields as extras.
 */
package nl.talririx.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.services.widgets.RoutePlannerWidget;

public final class RoutePlannerWidgetUpdater {

    public static void updateRoutePlannerWidgets(Context context, DestinationItem item) {
        ComponentName appWidget = new ComponentName(context, RoutePlannerWidget.class);
        // Collects the ids of all placed instances. With none placed, the array is empty and the
        // broadcast still goes out.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(appWidget);

        Intent updateIntent = new Intent();
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        updateIntent.putExtra("hasDestinationItem", true);
        updateIntent.putExtra("id", item.getId());
        updateIntent.putExtra("name", item.getLabel());
        updateIntent.putExtra("locationName", item.address);
        // The group is sent as the enum constant's name. Type and location must be non-null or
        // this throws.
        updateIntent.putExtra("destGroup", item.type.name());
        updateIntent.putExtra("lat", item.location.getLatitude());
        updateIntent.putExtra("lng", item.location.getLongitude());
        context.sendBroadcast(updateIntent);
    }
}
