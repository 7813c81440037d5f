/*
 * Maps one parking-site JSON object onto public fields through a chain of constructors. Parking
 * reads its scalar keys, then hands each nested object or array to an inner class (Where,
 * OpeningHours, Pricing, Facility, Gate, Contact, Limits), and these build their own children the
 * same way. The inner classes are non-static, so each needs an enclosing Parking instance, and
 * Pricing reuses the outer getFreeTexts. Keys read with get* are required and throw JSONException
 * when absent, while opt* keys fall back to defaults. An optional array or object that is absent
 * leaves its field null rather than empty.
 */
package landeto.cits.sdk.core.model.response.parking.submodel;

import android.util.Log;

import landeto.cits.sdk.core.model.response.generalObjects.FreeTextWhat;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parking {

    /**
     * Log tag shared by the subCapacities loop and by Where when GeoJSON parsing fails.
     */
    static final String TAG = "Parking";

    /**
     * id, sourceID and name are required; country uses optString, so it holds an empty string when
     * the key is absent.
     */
    public String id, name, country, sourceID;

    public int capacity;
    public boolean vehicleFits;

    public Where where;
    public OpeningHours[] openingHours;
    public Pricing[] pricing;
    public Facility[] facilities;
    public Gate[] gates;
    public Contact[] contacts;
    public FreeTextWhat[] freeTextWhats;
    public Limits limits;

    public int totalCapacity;
    public boolean reservable;
    public int fullThreshold;
    public int version;
    public String [] vehicleTypes;
    public HashMap<String, Integer> subCapacities;

    public Parking() {}

    public Parking(JSONObject json) throws JSONException {

        id = json.getString("ID");
        // Defaults to -1 when the key is absent, unlike totalCapacity below, which defaults to 0;
        // -1 therefore marks a missing capacity.
        capacity = json.optInt("capacity", -1);
        vehicleFits = json.optBoolean("vehicleFits", false);
        sourceID = json.getString("sourceID");
        name = json.getString("name");
        country = json.optString("country");

        // The location is optional at this level, whereas Gate requires its own where object.
        if (json.has("where")) {
            where = new Where(json.getJSONObject("where"));
        }

        if (json.has("openingHours")) {
            JSONArray array = json.getJSONArray("openingHours");
            // The array is sized from the JSON length and filled by index; if any element is not
            // an object or its constructor throws, the exception leaves this constructor and no
            // Parking is returned.
            openingHours = new OpeningHours[array.length()];

            for (int i = 0; i < array.length(); i++) {
                openingHours[i] = new OpeningHours(array.getJSONObject(i));
            }
        }

        if (json.has("pricing")) {
            JSONArray array = json.getJSONArray("pricing");
            pricing = new Pricing[array.length()];

            for (int i = 0; i < array.length(); i++) {
                pricing[i] = new Pricing(array.getJSONObject(i));
            }
        }

        if (json.has("facilities")) {
            JSONArray array = json.getJSONArray("facilities");
            facilities = new Facility[array.length()];

            for (int i = 0; i < array.length(); i++) {
                facilities[i] = new Facility(array.getJSONObject(i));
            }
        }

        if (json.has("gates")) {
            JSONArray array = json.getJSONArray("gates");
            gates = new Gate[array.length()];

            for (int i = 0; i < array.length(); i++) {
                gates[i] = new Gate(array.getJSONObject(i));
            }
        }

        if (json.has("contacts")) {
            JSONArray array = json.getJSONArray("contacts");
            contacts = new Contact[array.length()];

            for (int i = 0; i < array.length(); i++) {
                contacts[i] = new Contact(array.getJSONObject(i));
            }
        }

        // The JSON key is freeText, but the result is stored in freeTextWhats.
        if (json.has("freeText")) {
            freeTextWhats = getFreeTexts(json.getJSONArray("freeText"));
        }

        if (json.has("limits")) {
            limits = new Limits(json.getJSONObject("limits"));
        }

        // These opt calls have no explicit default, so an absent key yields 0 or false and cannot
        // be told apart from a sent zero or false.
        totalCapacity = json.optInt("totalCapacity");
        reservable = json.optBoolean("reservable");
        fullThreshold = json.optInt("fullThreshold");
        version = json.optInt("version");

        if (json.has("vehicleTypes")) {
            JSONArray array = json.getJSONArray("vehicleTypes");
            vehicleTypes = new String[array.length()];

            for (int i = 0; i < array.length(); i++) {
                // Each entry must be a JSON string; any other value type makes the cast throw
                // ClassCastException.
                vehicleTypes[i] = (String)array.get(i);
            }
        }

        // Builds a name-to-count map from an object whose values are integers, e.g. {"a": 12, "b":
        // 3} gives a map holding a=12 and b=3; HashMap keeps no order.
        if (json.has("subCapacities")) {
            JSONObject jObj = json.getJSONObject("subCapacities");
            subCapacities = new HashMap<>();
            Iterator<String> iterator = jObj.keys();
            String key;
            Integer val;

            while (iterator.hasNext()) {
                key = iterator.next();
                // The try sits inside the loop, so a JSONException for one key is logged and that
                // key is skipped while the remaining keys are still read.
                try {
                    val = (Integer)jObj.get(key);
                    subCapacities.put(key, val);
                } catch (JSONException e) {
                    Log.e(TAG, "Error", e);
                }
            }
        }
    }

    /**
     * Package-private helper used by both Parking and Pricing; callers only pass arrays they have
     * checked with has, each element is cast to JSONObject, and the result has exactly the input
     * length.
     */
    final FreeTextWhat [] getFreeTexts(JSONArray array) throws JSONException {
        FreeTextWhat [] freeTexts = new FreeTextWhat[array.length()];
        JSONObject jObj;

        for (int i = 0, l = array.length(); i < l; i++) {
            jObj = (JSONObject)array.get(i);
            freeTexts[i] = new FreeTextWhat(jObj);
        }

        return freeTexts;
    }

    /**
     * Every key is optional; optString gives empty strings for absent keys, so these fields are
     * never left null.
     */
    public class Contact {

        public String name, fax, phone, email;
        public String availableStart, availableEnd;

        public Contact(JSONObject json) {
            this.name = json.optString("name");
            this.fax = json.optString("fax");
            this.phone = json.optString("phone");
            this.email = json.optString("email");
            this.availableStart = json.optString("availableStart");
            this.availableEnd = json.optString("availableEnd");
        }
    }

    /**
     * open is false when absent; the nested openingHours array is parsed exactly like the one on
     * Parking and stays null when missing.
     */
    public class Facility {

        public String name, operator;
        public boolean open;
        public OpeningHours [] openingHours;

        public Facility(JSONObject json) throws JSONException {
            this.name = json.optString("name");
            this.open = json.optBoolean("open");
            this.operator = json.optString("operator");

            if (json.has("openingHours")) {
                JSONArray array = json.getJSONArray("openingHours");
                openingHours = new OpeningHours[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    openingHours[i] = new OpeningHours(array.getJSONObject(i));
                }
            }
        }
    }

    public class Gate {

        public Where where;

        public boolean open;
        public String [] vehicleTypes;

        /**
         * Here where is required: a gate without it throws JSONException, which aborts the
         * enclosing Parking. vehicleTypes stays optional.
         */
        public Gate(JSONObject json) throws JSONException {
            where = new Where(json.getJSONObject("where"));
            open = json.optBoolean("open");

            if (json.has("vehicleTypes")) {
                JSONArray array = json.getJSONArray("vehicleTypes");
                vehicleTypes = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    vehicleTypes[i] = (String)array.get(i);
                }
            }
        }
    }

    /**
     * Each of the eight bounds falls back to UNKNOWN_VALUE when its key is absent. Example:
     * {"maxHeightM": 2.1} sets maxHeightM to 2.1 and leaves the other seven at -1.0, so check
     * against UNKNOWN_VALUE before comparing a dimension.
     */
    public class Limits {

        public static final double UNKNOWN_VALUE = -1.0d;

        public double minHeightM, maxHeightM;
        public double minWidthM, maxWidthM;
        public double minWeightKg, maxWeightKg;
        public double minLengthM, maxLengthM;

        public Limits(JSONObject json) {
            minHeightM = json.optDouble("minHeightM", UNKNOWN_VALUE);
            maxHeightM = json.optDouble("maxHeightM", UNKNOWN_VALUE);
            minWidthM = json.optDouble("minWidthM", UNKNOWN_VALUE);
            maxWidthM = json.optDouble("maxWidthM", UNKNOWN_VALUE);
            minWeightKg = json.optDouble("minWeightKg", UNKNOWN_VALUE);
            maxWeightKg = json.optDouble("maxWeightKg", UNKNOWN_VALUE);
            minLengthM = json.optDouble("minLengthM", UNKNOWN_VALUE);
            maxLengthM = json.optDouble("maxLengthM", UNKNOWN_VALUE);
        }
    }

    /**
     * All parts are optional; exitPossible reads as false when absent and the arrays stay null.
     */
    public class OpeningHours {

        public String [] vehicleTypes;
        public Recurrence [] recurrences;
        public boolean exitPossible;
        public String [] specialDates;

        public OpeningHours(JSONObject json) throws JSONException {

            if (json.has("vehicleTypes")) {
                JSONArray array = json.getJSONArray("vehicleTypes");
                vehicleTypes = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    vehicleTypes[i] = (String)array.get(i);
                }
            }

            if (json.has("recurrences")) {
                JSONArray array = json.getJSONArray("recurrences");
                recurrences = new Recurrence[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    recurrences[i] = new Recurrence(array.getJSONObject(i));
                }
            }

            exitPossible = json.optBoolean("exitPossible");

            if (json.has("specialDates")) {
                JSONArray array = json.getJSONArray("specialDates");
                specialDates = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    specialDates[i] = (String)array.get(i);
                }
            }
        }

        /**
         * Strict variant: start, stop and weekday are all required and throw JSONException when
         * missing, unlike the lenient Amount.Recurrence further down.
         */
        public class Recurrence {

            public String start, stop;
            public String weekday;

            public Recurrence(JSONObject json)  throws JSONException {
                this.start = json.getString("start");
                this.stop = json.getString("stop");
                this.weekday = json.getString("weekday");
            }
        }
    }

    /**
     * type and currency default to empty strings; the arrays and the amounts map stay null when
     * their keys are absent.
     */
    public class Pricing {

        public String type, currency;
        public FreeTextWhat [] freeTextWhats;
        public String [] vehicleTypes;
        public PaymentMethod [] paymentMethods;
        public String [] specialDates;
        public HashMap<String, Amount[]> amounts;
        public double maximumDaysCharge;

        public Pricing(JSONObject json) throws JSONException {
            this.type = json.optString("type");
            this.currency = json.optString("currency");

            if (json.has("freeText")) {
                freeTextWhats = getFreeTexts(json.getJSONArray("freeText"));
            }

            if (json.has("vehicleTypes")) {
                JSONArray array = json.getJSONArray("vehicleTypes");
                vehicleTypes = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    vehicleTypes[i] = (String)array.get(i);
                }
            }

            if (json.has("paymentMethods")) {
                JSONArray array = json.getJSONArray("paymentMethods");
                paymentMethods = new PaymentMethod[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    paymentMethods[i] = new PaymentMethod(array.getJSONObject(i));
                }
            }

            if (json.has("specialDates")) {
                JSONArray array = json.getJSONArray("specialDates");
                specialDates = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    specialDates[i] = (String)array.get(i);
                }
            }

            if (json.has("amounts")) {
                amounts = fillAmounts(json.getJSONObject("amounts"));
            }

            // optDouble without a default returns NaN when the key is absent, so test with
            // Double.isNaN rather than comparing to 0.
            this.maximumDaysCharge = json.optDouble("maximumDaysCharge");
        }

        /**
         * Every key of the amounts object must map to an array of objects; otherwise getJSONArray
         * throws and the whole Pricing fails. Example: {"a": [{...}, {...}]} yields a map entry a
         * holding an Amount array of length 2.
         */
        private HashMap<String, Amount []> fillAmounts(JSONObject jObj) throws JSONException {
            HashMap<String, Amount []> hmap = new HashMap<String, Amount[]>();
            Iterator<String> iterator = jObj.keys();
            String key;

            while (iterator.hasNext()) {
                key = iterator.next();
                JSONArray array = jObj.getJSONArray(key);
                hmap.put(key, getAmountArray(array));
            }

            return hmap;
        }

        /**
         * Keeps JSON order: element j becomes pArray[j], and a non-object element throws
         * JSONException.
         */
        private Amount [] getAmountArray (JSONArray array) throws JSONException {
            Amount [] pArray = new Amount[array.length()];
            JSONObject jObj;

            for (int j = 0; j < array.length(); j++) {
                jObj = array.getJSONObject(j);
                pArray[j] = new Amount(jObj);
            }

            return pArray;
        }

        public class PaymentMethod {

            public String method;
            public String [] brands;

            public PaymentMethod(JSONObject json) throws JSONException {
                this.method = json.optString("method");

                if (json.has("brands")) {
                    JSONArray array = json.getJSONArray("brands");
                    brands = new String[array.length()];

                    for (int i = 0; i < array.length(); i++) {
                        brands[i] = (String)array.get(i);
                    }
                }
            }
        }

        /**
         * The three durations use optLong with no default, so an absent duration reads as 0.
         */
        public class Amount {

            public long durationFrom, durationUntil, duration;
            public Recurrence [] recurrences;

            public Amount(JSONObject json) throws JSONException {
                this.durationFrom = json.optLong("durationFrom");
                this.durationUntil = json.optLong("durationUntil");
                this.duration = json.optLong("duration");

                if (json.has("recurrences")) {
                    JSONArray array = json.getJSONArray("recurrences");
                    // Inside Amount the simple name Recurrence resolves to Amount.Recurrence,
                    // which shadows the stricter OpeningHours.Recurrence, so missing keys here do
                    // not throw.
                    recurrences = new Recurrence[array.length()];

                    for (int i = 0; i < array.length(); i++) {
                        recurrences[i] = new Recurrence(array.getJSONObject(i));
                    }
                }
            }

            public class Recurrence {

                public String start, stop;
                public String weekday;

                /**
                 * optString means absent keys give empty strings instead of throwing.
                 */
                public Recurrence(JSONObject json) {
                    this.start = json.optString("start");
                    this.stop = json.optString("stop");
                    this.weekday = json.optString("weekday");
                }
            }
        }
    }

    /**
     * Holds the location as parsed GeoJSON plus an optional list of WGS84 points.
     */
    public class Where {

        public GeoJSONObject geoJSON;
        public WGS84 [] wgs84s;

        public Where(JSONObject json) throws JSONException {

            // Any exception from a missing or malformed geojson key is caught and logged along
            // with the full JSON; geoJSON then stays null and parsing still goes on to wgs84.
            try {
                geoJSON = GeoJSON.parse(json.getJSONObject("geojson"));
            } catch (Exception e) {
                Log.e(Parking.TAG, "Error while parsing json: " + json.toString(), e);
            }

            if (json.has("wgs84")) {
                JSONArray array = json.getJSONArray("wgs84");
                wgs84s = new WGS84[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    wgs84s[i] = new WGS84(array.getJSONObject(i));
                }
            }
        }

        public class WGS84 {

            public String address;
            public double lat, lng;

            /**
             * lat and lng are required and throw JSONException when missing; address defaults to
             * an empty string.
             */
            public WGS84(JSONObject json) throws JSONException {
                this.address = json.optString("address");
                this.lat = json.getDouble("lat");
                this.lng = json.getDouble("lng");
            }
        }
    }
}
