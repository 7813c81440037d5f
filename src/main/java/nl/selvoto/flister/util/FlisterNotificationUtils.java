/*
 * One shared instance turns a JSON answer into a FlisterNotification, copying each field by its J_
 * key and falling back to defaults, and turns colour strings into ints with the platform colour
 * parser. A static switch maps each notification type to a drawable: both railway crossing kinds
 * share one icon, and every unlisted type gets a general icon.
 */
package nl.selvoto.flister.util;

import android.graphics.Color;

import be.landeto.touringmobilis.R;

import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.model.FlisterTypeEnum;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads notifications from the server's answers and picks their icons.
 */
public final class FlisterNotificationUtils {
    public static final FlisterNotificationUtils INSTANCE = new FlisterNotificationUtils();

    private FlisterNotificationUtils() {
    }

    /**
     * The notification in the answer, or null when the answer has no vehicle position, which
     * means nothing is near. Missing fields keep their defaults.
     */
    public final FlisterNotification parseJSONObject(JSONObject json) {
        // Both coordinates must be present; an answer with only one of them also counts as nothing
        // near.
        if (!json.has(FlisterNotification.J_LATITUDE) || !json.has(FlisterNotification.J_LONGITUDE)) {
            return null;
        }
        FlisterNotification notification = new FlisterNotification();
        notification.setCode(json.optString(FlisterNotification.J_CODE, null));
        // A missing type passes null to FlisterTypeEnum's lookup.
        notification.setType(FlisterTypeEnum.Companion.fromTypeString(json.optString(FlisterNotification.J_TYPE, null)));
        // This key is written as a literal here, unlike the J_ constants around it.
        notification.setName(json.optString("name", null));
        notification.setDescription(json.optString(FlisterNotification.J_DESCRIPTION, null));
        notification.setTitle(json.optString(FlisterNotification.J_TITLE, null));
        notification.setFreetext(json.optString(FlisterNotification.J_FREETEXT, null));
        // No fallback is given because the has check above guarantees the key; a value that is not
        // a number still gives NaN.
        notification.setLatitude(json.optDouble(FlisterNotification.J_LATITUDE));
        notification.setLongitude(json.optDouble(FlisterNotification.J_LONGITUDE));
        notification.setDistance(json.optDouble(FlisterNotification.J_DISTANCE, 0.0));
        notification.setMaxDistance(json.optDouble(FlisterNotification.J_MAX_DISTANCE, 0.0));
        notification.setHeading((float) json.optDouble(FlisterNotification.J_HEADING, 0.0));
        notification.setSpeed(json.optDouble(FlisterNotification.J_SPEED, 0.0));
        // A missing or non-numeric timestamp gives 0.
        notification.setTimestamp(json.optInt(FlisterNotification.J_TIMESTAMP, 0));
        // Colours come as ["#rrggbb" start, "#rrggbb" end]; an unreadable one stays 0.
        JSONArray colors = json.optJSONArray(FlisterNotification.J_COLORS);
        // Fewer than two entries leaves both colours unset; entries after the second are ignored.
        if (colors != null && colors.length() >= 2) {
            notification.setStartColor(parseColor(colors.optString(0)));
            notification.setEndColor(parseColor(colors.optString(1)));
        }
        return notification;
    }

    private static int parseColor(String color) {
        try {
            // Example: "#FF0000" gives 0xFFFF0000, which is opaque red.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static int getFlisterNotificationTypeIcon(FlisterTypeEnum type) {
        // The type must not be null, since a switch on an enum throws NullPointerException for
        // null.
        switch (type) {
            case RAILWAY_CROSSING:
            case UNSECURED_RAILWAY_CROSSING:
                return R.drawable.icon_railway_crossing;
            case BRIDGE_CLOSED:
                return R.drawable.report_bridge_closed;
            case POLICE:
                return R.drawable.icon_police_favorites;
            default:
                return R.drawable.icon_overige;
        }
    }
}
