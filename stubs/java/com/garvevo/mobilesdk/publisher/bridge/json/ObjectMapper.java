// Stand-in for the Garvevo ad network (not rebuilt): reads the JSON payloads that creatives pass to the MRAID bridge.
package com.garvevo.mobilesdk.publisher.bridge.json;

import com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar.W3CCalendarEvent;
import com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar.W3CCalendarRepeatRule;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ObjectMapper {

    /** W3C date-time forms, most precise first. */
    private static final String[] DATE_PATTERNS = { "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd" };

    private ObjectMapper() {
    }

    public static W3CCalendarEvent mapW3CCalendarObject(String json) throws JSONException, ParseException {
        JSONObject object = new JSONObject(json);
        String status = object.optString("status", null);
        String transparency = object.optString("transparency", null);
        return new W3CCalendarEvent(object.optString("id", null), object.optString("description", null),
                object.optString("location", null), object.optString("summary", null),
                parseDate(object.getString("start")), parseDate(object.optString("end", null)),
                status == null ? null : W3CCalendarEvent.Status.valueOf(status.toUpperCase(Locale.US)),
                transparency == null ? null : W3CCalendarEvent.Transparency.valueOf(transparency.toUpperCase(Locale.US)));
    }

    public static W3CCalendarRepeatRule mapW3CCalendarRepeatRule(String json) throws JSONException, ParseException {
        JSONObject object = new JSONObject(json);
        String frequency = object.optString("frequency", null);
        if (frequency == null) {
            return null;
        }
        return new W3CCalendarRepeatRule(frequency, object.optInt("interval", 1),
                parseDate(object.optString("expires", null)));
    }

    public static BannerResizeProperties mapResizeProperties(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new BannerResizeProperties(object.getInt("width"), object.getInt("height"));
    }

    private static Calendar parseDate(String value) throws ParseException {
        if (value == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(value));
                return calendar;
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new ParseException("Not a W3C date: " + value, 0);
    }
}
