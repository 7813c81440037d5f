/*
 * Reads a gzipped UTF-8 JSON array from a stream and turns it into an LbaList. parse hands the
 * stream to parseLbas, which decodes it through readJsonArray, drops entries whose nonzero gender
 * differs from the current account's nonzero getCount(), maps each remaining object to an Lba
 * through parseLba, and keeps it only if its city and source pass Lba.matchesFilter against the
 * SIM operator's digits. The context field must be set before parse is called, because the account
 * lookup and the telephony service both read it. Failures are caught, and the list built so far,
 * possibly empty, is returned.
 */
package nl.talririx.lba;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinate;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;
import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.data.lba.LbaList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse & stream adapter for lba's
 */
public class LbaParser extends DefaultHandler implements StreamParser {

    /**
     * Set by a subclass before parsing; if it is null, the SIM lookup throws, and the catch in
     * parseLbas ends parsing with the entries kept so far.
     */
    protected Context context;

    @Override
    public final Object parse(InputStream inputStream) {
        // Always returns an LbaList, never null; an unreadable stream gives an empty list.
        return parseLbas(inputStream);
    }

    /**
     * Returns a list of lba's parsed from a given gzipped json stream
     * @param stream The input stream
     * @return A parsed list of lba's
     */
    private LbaList parseLbas(InputStream stream){
        // Created before the try so every exit, including the catch below, returns this list with
        // whatever entries were added before a failure.
        LbaList lbas = new LbaList();
        try {
            JSONArray jsonArray = readJsonArray(stream);
            // readJsonArray returns null when the stream is not gzip or its text is not a JSON
            // array, which gives an empty result.
            if (jsonArray == null) {
                return lbas;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object, which jumps to the
                // catch and drops this element and every later one.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    // A missing or null gender counts as 0 and skips the account check; a
                    // non-numeric gender throws and ends the loop like any other failure.
                    int gender = jsonObject.has("gender") && !jsonObject.isNull("gender") ? jsonObject.getInt("gender") : 0;
                    if (gender != 0) {
                        ItemInfo currentAccount = AccountManagerBase.getCurrentAccount(context);
                        // An entry is skipped only when both values are nonzero and differ: gender
                        // 2 with getCount() 1 skips it, while getCount() 0 keeps every entry.
                        if (currentAccount != null && currentAccount.getCount() != 0 && gender != currentAccount.getCount()) {
                            continue;
                        }
                    }
                }

                // Parse the lba
                Lba lba = parseLba(jsonObject);

                // Filter on the mcc and carrier of the SIM operator
                boolean hit1 = true;
                // city holds the entry's mcc field, and an entry without one passes. The SIM
                // operator string is split by position: for "12345", "123" is matched here and
                // "45" against source below.
                if (!TextUtils.isEmpty(lba.city)) {
                    String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                    // An operator shorter than three characters gives null, and Lba.matchesFilter
                    // receives that null.
                    String simMcc = simOperator != null && simOperator.length() >= 3 ? simOperator.substring(0, 3) : null;
                    hit1 = Lba.matchesFilter(simMcc, lba.city);
                }
                if (hit1) {
                    boolean hit2 = true;
                    // source holds the entry's carrier field; only entries that passed the mcc
                    // check reach this check.
                    if (!TextUtils.isEmpty(lba.source)) {
                        String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                        String simCarrier = null;
                        // Requires more than three characters, so an operator with no carrier part
                        // gives null rather than an empty string.
                        if (simOperator != null && simOperator.length() > 3) {
                            simCarrier = simOperator.substring(3);
                        }
                        hit2 = Lba.matchesFilter(simCarrier, lba.source);
                    }
                    if (hit2) {
                        lbas.add(lba);
                    }
                }

            }
        }
        catch (Exception ex) {
            String exception = "Exception occured while parsing " + "lba's" + " - " + ex.toString();
        }
        return lbas;
    }

    /**
     * Decompresses the whole stream, reads it as UTF-8 and joins the lines without separators,
     * which JSON tolerates because line breaks are only whitespace between tokens. The whole
     * payload is held in memory as one string. Any failure returns null.
     */
    private static JSONArray readJsonArray(InputStream inputStream) {
        JSONArray jsonArray = null;
        try {
            InputStream input = new GZIPInputStream(inputStream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            jsonArray = new JSONArray(buffer.toString());
        } catch (Exception ex) {
            String exception = "Exception occured while parsing " + "lba's" + " - " + ex.toString();
            return jsonArray;
        }
        return jsonArray;
    }

    /**
     * Returns a lba that is parsed from a given json object
     * @param jsonObject The JSONObject with lba data
     * @return The lba with parsed information
     */
    private static Lba parseLba(JSONObject jsonObject) {
        // Fields keep the defaults Lba gives them when keys are missing or empty, and a null
        // object returns such a default Lba. Keys land in fields with other names, e.g. id in
        // title, title in key, url in zone and mcc in city.
        Lba lba = new Lba();
        if (jsonObject != null) {
            try {
                // getStringOrEmpty gives "" for a missing key, so the field is left unchanged;
                // JSON numbers arrive as their text form.
                String id = getStringOrEmpty(jsonObject, "id");
                if (!TextUtils.isEmpty(id)) {
                    lba.title = id;
                }

                String bgNotificationText = getStringOrEmpty(jsonObject, "bgNotificationText");
                if (!TextUtils.isEmpty(bgNotificationText)) {
                    lba.street = bgNotificationText;
                }

                String title = getStringOrEmpty(jsonObject, "title");
                if (!TextUtils.isEmpty(title)) {
                    lba.key = title;
                }

                String url = getStringOrEmpty(jsonObject, "url");
                if (!TextUtils.isEmpty(url)) {
                    lba.zone = url;
                }

                String image = getStringOrEmpty(jsonObject, "image");
                if (!TextUtils.isEmpty(image)) {
                    lba.note = image;
                }

                String imageId = getStringOrEmpty(jsonObject, "imageId");
                if (!TextUtils.isEmpty(imageId)) {
                    lba.label = imageId;
                }

                String notifications = getStringOrEmpty(jsonObject, "notifications");
                if (!TextUtils.isEmpty(notifications) && notifications != null && notifications.length() != 0) {
                    // parseInt is not guarded here: a non-numeric value throws to the outer catch,
                    // so every field read after this one, points included, stays unset.
                    Integer notificationValue = Integer.parseInt(notifications);
                    if (notificationValue != null) {
                        lba.repeatEvery = notificationValue;
                    }
                }

                String timeToWait = getStringOrEmpty(jsonObject, "timeToWait");
                if (!TextUtils.isEmpty(timeToWait)) {
                    try {
                        lba.maxDuration = Integer.parseInt(timeToWait);
                    } catch (Exception ignored) {
                        // A non-numeric timeToWait falls back to 1440.
                        lba.maxDuration = 1440;
                    }
                }

                String radius = getStringOrEmpty(jsonObject, "radius");
                if (!TextUtils.isEmpty(radius)) {
                    // As with notifications, an unparsable radius throws to the outer catch and
                    // leaves all later fields unset.
                    Float radiusValue = Float.parseFloat(radius);
                    if (radiusValue != null) {
                        lba.maxDistance = radiusValue;
                    }
                }

                String openExternal = getStringOrEmpty(jsonObject, "openExternal");
                if (!TextUtils.isEmpty(openExternal)) {
                    try {
                        // parseBoolean gives true only for "true" in any letter case, and false
                        // for any other text.
                        lba.enabled = Boolean.parseBoolean(openExternal);
                    } catch (Exception ignored) {
                        lba.enabled = false;
                    }
                }

                String startDate = getStringOrEmpty(jsonObject, "startDate");
                if (!TextUtils.isEmpty(startDate)) {
                    // The Calendar is created before parsing, so an unparsable date leaves
                    // startTime at the moment of parsing rather than null.
                    lba.startTime = Calendar.getInstance();
                    try {
                        Calendar.getInstance();
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        // The date is read as dd-MM-yyyy with midnight appended, so the range
                        // opens at the start of that day.
                        lba.startTime.setTime(dateFormat.parse(startDate + " 00:00"));
                    } catch (Exception ignored) {
                    }
                }

                String endDate = getStringOrEmpty(jsonObject, "endDate");
                if (!TextUtils.isEmpty(endDate)) {
                    lba.endTime = Calendar.getInstance();
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        // Appending 23:59 keeps the whole end day in range; a parse failure leaves
                        // endTime at the current time.
                        lba.endTime.setTime(dateFormat.parse(endDate + " 23:59"));
                    } catch (Exception ignored) {
                    }
                }

                String startTime = getStringOrEmpty(jsonObject, "startTime");
                if (!TextUtils.isEmpty(startTime)) {
                    try {
                        // HH:mm is split by position: the first two characters are hours and
                        // everything from index 3 is minutes, so "08:30" gives 8*60+30 = 510.
                        lba.startMinute = Integer.parseInt(startTime.substring(0, 2)) * 60;
                        lba.startMinute += Integer.parseInt(startTime.substring(3));
                    } catch (Exception ignored) {
                        // Any malformed value, including one too short to split, resets to 0.
                        lba.startMinute = 0;
                    }
                }

                String endTime = getStringOrEmpty(jsonObject, "endTime");
                if (!TextUtils.isEmpty(endTime)) {
                    try {
                        lba.endMinute = Integer.parseInt(endTime.substring(0, 2)) * 60;
                        lba.endMinute += Integer.parseInt(endTime.substring(3));
                    } catch (Exception ignored) {
                        // A malformed end time falls back to 1440, which is 24*60 on the same
                        // minute scale.
                        lba.endMinute = 1440;
                    }
                }

                String carrier = getStringOrEmpty(jsonObject, "carrier");
                if (!TextUtils.isEmpty(carrier)) {
                    lba.source = carrier;
                }

                String lbaType = getStringOrEmpty(jsonObject, "type");
                if (!TextUtils.isEmpty(lbaType)) {
                    try {
                        lba.priority = Integer.parseInt(lbaType);
                    } catch (NumberFormatException e) {
                        // A non-numeric type gives priority 0.
                        lba.priority = 0;
                    }
                }

                String mcc = getStringOrEmpty(jsonObject, "mcc");
                if (!TextUtils.isEmpty(mcc)) {
                    lba.city = mcc;
                }

                String regionName = getStringOrEmpty(jsonObject, "name");
                if (!TextUtils.isEmpty(regionName)) {
                    lba.region = regionName;
                }

                String maxAge = getStringOrEmpty(jsonObject, "minTravelTime");
                // isDigitsOnly rules out signs and decimals, but a digit string too long for an
                // int still throws to the outer catch and skips the points.
                if (!TextUtils.isEmpty(maxAge)
                        && !TextUtils.isEmpty(maxAge)
                        && TextUtils.isDigitsOnly(maxAge)) {
                    lba.maxAgeMinutes = Integer.parseInt(maxAge);
                }

                // Parse coordinates
                JSONArray coordinatesJsonArray = jsonObject.getJSONArray("points");
                // getJSONArray throws when points is missing or not an array, which ends parsing
                // here after every other field is set.
                if (coordinatesJsonArray != null && coordinatesJsonArray.length() > 0) {
                    for (int i = 0; i < coordinatesJsonArray.length(); i++) {
                        JSONObject coordinateJson = coordinatesJsonArray.getJSONObject(i);
                        LbaCoordinate coordinate = new LbaCoordinate();

                        // A point is kept only when id, title, latitude and longitude are all
                        // non-empty, checked in that order; bearing is optional.
                        String reportId = JsonExtensionsKt.getStringOrNull(coordinateJson, "id");
                        if (!TextUtils.isEmpty(reportId)) {
                            coordinate.reportId = reportId;

                            String coordinateTitle = JsonExtensionsKt.getStringOrNull(coordinateJson, "title");
                            if (!TextUtils.isEmpty(coordinateTitle)) {
                                coordinate.title = coordinateTitle;

                                String coordinateLatitude = JsonExtensionsKt.getStringOrNull(coordinateJson, "latitude");
                                if (!TextUtils.isEmpty(coordinateLatitude)) {
                                    // A latitude or longitude that is not a number throws to the
                                    // outer catch, keeping the points added before it and dropping
                                    // the rest.
                                    coordinate.latitude = Double.parseDouble(coordinateLatitude);

                                    String coordinateLongitude = JsonExtensionsKt.getStringOrNull(coordinateJson, "longitude");
                                    if (!TextUtils.isEmpty(coordinateLongitude)) {
                                        coordinate.longitude = Double.parseDouble(coordinateLongitude);

                                        String coordinateRotation = JsonExtensionsKt.getStringOrNull(coordinateJson, "bearing");
                                        if (!TextUtils.isEmpty(coordinateRotation)) {
                                            coordinate.bearing = Float.parseFloat(coordinateRotation);
                                        }

                                        lba.coordinates.add(coordinate);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                String exception = "LBA Exception " + ex.toString();
            }
        }
        return lba;
    }

    /**
     * Returns "" for a missing key or any other getString failure, so callers can test each field
     * with TextUtils.isEmpty alone.
     */
    private static String getStringOrEmpty(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getString(name);
        } catch (Exception ex) {
            return "";
        }
    }

}
