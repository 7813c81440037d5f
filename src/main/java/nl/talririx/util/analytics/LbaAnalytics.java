/*
 * Builds a string map for one display of an LBA and logs it as the LBA-Shown event through
 * AnalyticsKt.logEventWithMap.
 */
package nl.talririx.util.analytics;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Analytics for location-based ads, with the same keys as the clicked and notified events.
 */
public final class LbaAnalytics {
    private LbaAnalytics() {
    }

    // Logged each time an LBA coordinate is shown to the driver; source tells foreground from background
    public static void trackLbaShown(String title, String pinId, String id, String name, Object radius, String pinLocation, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("BronVerschijning", source);
        map.put("LBA-item", title);
        map.put("LBA-id", id);
        map.put("LBA-Naam", name);
        // A null pin id is sent as an empty string; the other null arguments go into the map as
        // null.
        map.put("LBA-PinId", pinId != null ? pinId : "");
        map.put("LBA-PinLocatie", pinLocation);
        // String.valueOf turns any radius into text, so a null radius is logged as the text null.
        map.put("LBA-Radius", String.valueOf(radius));
        AnalyticsKt.logEventWithMap("LBA-Shown", map);
    }
}
