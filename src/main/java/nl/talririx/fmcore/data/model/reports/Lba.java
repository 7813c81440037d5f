/*
 * Holds one location-based alert definition with its identifying text, a list of coordinates with
 * a maximum distance, time limits and location fields, and can be passed through a Parcel. Whether
 * it currently applies is decided by isFresh, which first suppresses it for maxAgeMinutes after a
 * given timestamp and then defers to isActiveNow. isActiveNow accepts either an open calendar
 * window between startTime and endTime or a daily minute-of-day range. matchesFilter is a
 * standalone helper that matches a value against a semicolon-separated option list.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.util.ParcelHelper;

public class Lba implements Parcelable {

    public String title;
    public String key;
    public String zone;
    public Calendar startTime = Calendar.getInstance();
    public Calendar endTime = Calendar.getInstance();
    /**
     * Minute-of-day bounds, both inclusive, checked by isActiveNow; the defaults 0 and 1440 span
     * the whole day, so with them the alert is active at any time.
     */
    public int startMinute = 0;
    public int endMinute = 1440;
    public int repeatEvery = 1;
    public int maxDuration = 1440;
    public float maxDistance = 500;
    public String note;
    public boolean enabled = false;
    private long timestamp;
    public List<LbaCoordinate> coordinates = new ArrayList<LbaCoordinate>();
    public int priority = 0;
    public String source;
    public String region;
    public String city;
    public String street;
    public Integer maxAgeMinutes;
    /**
     * The label is not written to the parcel, so it is null after a round trip.
     */
    public String label;

    @Override
    public String toString() {
        // Joins the non-empty parts, e.g. title "A", key "K" and no region give "A K"; an empty
        // title leaves a leading space before the key.
        String text = "";

        if (!TextUtils.isEmpty(title)) text += title;
        if (!TextUtils.isEmpty(key)) text += " " + key;
        if (!TextUtils.isEmpty(region)) text += " - " + region;

        return text;
    }

    /**
     * The window is open when now is at or after startTime (with startTime earlier than endTime
     * when strictly after) and strictly before endTime; e.g. start 10:00 and end 12:00 give true
     * at 11:00 and false at 12:00.
     */
    private boolean isInWindow(Calendar now) {

        boolean start = false;
        boolean stop = false;

        if (startTime.equals(now))
            start = true;
        else if (startTime.before(now))
            start = (startTime.before(endTime));

        if (endTime.after(now))
            stop = true;

        return start && stop;
    }

    public static boolean matchesFilter(String value, String filter) {

        // A leading "!" makes the list an exclusion list: "!a;b" rejects "A" and "b"
        // case-insensitively and accepts "c" and null; without it, "a;b" accepts only those
        // options and rejects null. The filter must not be null.
        boolean negate = filter.startsWith("!");
        String[] options = (negate ? filter.substring(1) : filter).split(";");

        if (negate) {

            if (value == null)
                return true;
            for (String option : options) {
                if (value.equalsIgnoreCase(option))
                    return false;
            }

            return true;
        }

        if (value == null)
            return false;

        for (String option : options) {
            if (value.equalsIgnoreCase(option))
                return true;
        }

        return false;
    }

    public Lba() {
    }

    /**
     * Lba gets a parcelable constructor
     * @param in parcel to read the Lba data from.
     */
    protected Lba(Parcel in) {
        // The read order must mirror writeToParcel exactly; the title is read near the end because
        // it is written there.
        this.key = ParcelHelper.readNullableString(in);
        this.zone = ParcelHelper.readNullableString(in);
        this.startTime = Calendar.getInstance();
        this.startTime.setTimeInMillis(ParcelHelper.readNullableLong(in));
        this.endTime = Calendar.getInstance();
        this.endTime.setTimeInMillis(ParcelHelper.readNullableLong(in));
        this.startMinute = ParcelHelper.readNullableIntOrDefault(in, null);
        this.endMinute = ParcelHelper.readNullableIntOrDefault(in, null);
        this.repeatEvery = ParcelHelper.readNullableIntOrDefault(in, null);
        this.maxDuration = ParcelHelper.readNullableIntOrDefault(in, null);
        this.maxDistance = ParcelHelper.readNullableFloat(in);
        this.note = ParcelHelper.readNullableString(in);

        // The count comes before the coordinates, each read as its own parcelable; writeToParcel
        // writes 0 for a null list, so reading yields an empty list rather than null.
        int coordinateCount = ParcelHelper.readNullableIntOrDefault(in, null);
        coordinates = new ReportList<>();
        for (int i = 0; i < coordinateCount; i++) {
            coordinates.add(ParcelHelper.readParcelable(in, LbaCoordinate.class));
        }

        this.enabled = ParcelHelper.readBoolean(in);
        this.timestamp = ParcelHelper.readNullableLong(in);
        this.priority = ParcelHelper.readNullableIntOrDefault(in, null);
        this.source = ParcelHelper.readNullableString(in);
        this.region = ParcelHelper.readNullableString(in);
        this.city = ParcelHelper.readNullableString(in);
        this.street = ParcelHelper.readNullableString(in);
        this.title = ParcelHelper.readNullableString(in);
        this.maxAgeMinutes = ParcelHelper.readNullableIntOrDefault(in, null);

    }

    public static final Parcelable.Creator<Lba> CREATOR = new Parcelable.Creator<Lba>() {
        @Override
        public Lba[] newArray(int size) {
            return new Lba[size];
        }

        @Override
        public Lba createFromParcel(Parcel in) {
            return new Lba(in);
        }

    };

    @Override
    public int describeContents() {return 0;}

    /**
     * {@inheritDoc}
     * write all properties to parcelable
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        ParcelHelper.writeNullableString(out, this.key);
        ParcelHelper.writeNullableString(out, this.zone);
        // Times are written as epoch milliseconds and restored into fresh Calendar instances in
        // the default time zone.
        ParcelHelper.writeNullableLong(out, startTime != null ? startTime.getTimeInMillis() : null);
        ParcelHelper.writeNullableLong(out, endTime != null ? endTime.getTimeInMillis() : null);
        ParcelHelper.writeNullableInt(out, this.startMinute);
        ParcelHelper.writeNullableInt(out, this.endMinute);
        ParcelHelper.writeNullableInt(out, this.repeatEvery);
        ParcelHelper.writeNullableInt(out, this.maxDuration);
        ParcelHelper.writeNullableFloat(out, this.maxDistance);
        ParcelHelper.writeNullableString(out, this.note);
        ParcelHelper.writeNullableInt(out, coordinates != null ? coordinates.size() : 0);
        if (coordinates != null)
            for (LbaCoordinate c : coordinates) ParcelHelper.writeParcelable(out, c);
        ParcelHelper.writeBoolean(out, this.enabled);
        ParcelHelper.writeNullableLong(out, this.timestamp);
        ParcelHelper.writeNullableInt(out, this.priority);
        ParcelHelper.writeNullableString(out, this.source);
        ParcelHelper.writeNullableString(out, this.region);
        ParcelHelper.writeNullableString(out, this.city);
        ParcelHelper.writeNullableString(out, this.street);
        ParcelHelper.writeNullableString(out, this.title);
        ParcelHelper.writeNullableInt(out, this.maxAgeMinutes);
    }

    public final String getTitle() {
        return title;
    }

    public final String getKey() {
        return key;
    }

    public final String getZone() {
        return zone;
    }

    public final float getMaxDistance() {
        return maxDistance;
    }

    public final String getNote() {
        return note;
    }

    public final String getLabel(){
        return label;
    }

    public final List<LbaCoordinate> getCoordinates() {
        return coordinates;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Persists the timestamp in the default shared preferences under "LBA_" followed by the key;
     * commit blocks until written, and the private timestamp field is left unchanged.
     */
    public final void saveTimestamp(Context c, long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong("LBA_" + key, timestamp).commit();
    }

    public final int getPriority() {
        return priority;
    }

    public final String getStreet() {
        return street;
    }

    public final String getRegion() {
        return region;
    }

    /**
     * E.g. with maxAgeMinutes 30 and a timestamp 10 minutes old, 600000 ms is within 1800000 ms,
     * so the result is false; without maxAgeMinutes only the time checks in isActiveNow decide.
     */
    public final boolean isFresh(long timestamp) {

        // within maxAgeMinutes of the given timestamp the Lba does not apply again
        if (maxAgeMinutes != null
                && System.currentTimeMillis() - timestamp <= TimeUnit.MINUTES.toMillis(maxAgeMinutes)) {
            return false;
        }

        return isActiveNow();
    }

    public final boolean isActiveNow() {
        Calendar now = Calendar.getInstance();
        // Minute of day is hours times 60 plus minutes, e.g. 14:30 gives 870; the alert is active
        // if the calendar window is open or that minute lies within startMinute to endMinute
        // inclusive.
        int min = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return this.isInWindow(now) || (startMinute <= min && endMinute >= min);
    }
}
