/*
 * Parcelable hectometer-post record holding a road name, hectometer, road type, location,
 * direction code, optional day, night and general speed limits, and a hectometer range.
 * getCurrentMaxSpeed picks the day or night limit from the local hour. getDirection turns the
 * one-letter code into the SortOrder that RoadInfoHelper.resolveDirection uses. Two posts are
 * equal when their road name and hectometer match.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.util.ParcelHelper;

public class Hmp implements Parcelable {

    /**
     * Reads ten values in the same order writeToParcel writes them; changing either order alone
     * misaligns every later field.
     */
    protected Hmp(Parcel in) {
        roadName = ParcelHelper.readNullableString(in);
        hectometer = ParcelHelper.readNullableFloat(in);
        roadType = ParcelHelper.readNullableCode(in);
        location = ParcelHelper.readParcelable(in, Location.class);
        direction = ParcelHelper.readNullableString(in);
        dayMaxSpeed = ParcelHelper.readNullableIntOrDefault(in, null);
        nightMaxSpeed = ParcelHelper.readNullableIntOrDefault(in, null);
        maxSpeed = ParcelHelper.readNullableIntOrDefault(in, null);
        minHectometer = ParcelHelper.readNullableFloat(in);
        maxHectometer = ParcelHelper.readNullableFloat(in);
    }

    public String roadName;
    public Float hectometer;
    public GeoHash roadType;
    public Location location;
    public String code;

    public Integer dayMaxSpeed;
    public Integer nightMaxSpeed;
    public String direction;
    public Integer maxSpeed;
    public Float minHectometer;
    public Float maxHectometer;

    public final String getRoadName() {
        return this.roadName;
    }

    public final Float getHectometer() {
        return this.hectometer;
    }

    public final GeoHash getRoadType() {
        return this.roadType;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * Falls back to 0 when no day limit is set, so getCurrentMaxSpeed can always return an int.
     */
    private Integer getDayMaxSpeedOrZero() {
        return (this.dayMaxSpeed == null) ? Integer.valueOf(0) : this.dayMaxSpeed;
    }

    public final Integer getMaxSpeed() {
        return this.maxSpeed;
    }

    /**
     * Hours 6 through 18 count as day and return the day limit or 0. Other hours return the night
     * limit when it is set, otherwise the day limit or 0. Example: at 19:30 with a day limit of
     * 100 and no night limit the result is 100; at 05:00 with a night limit of 80 it is 80.
     */
    public final int getCurrentMaxSpeed() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        cal.setTime(currentLocalTime);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 19) {
            return getDayMaxSpeedOrZero();
        } else {
            return nightMaxSpeed != null ? nightMaxSpeed : getDayMaxSpeedOrZero();
        }
    }

    /**
     * "R" maps to ASCENDING and "L" to DESCENDING; any other value, including null, gives UNKNOWN.
     */
    public final SortOrder getDirection() {
        if ("R".equals(direction)) {
            return SortOrder.ASCENDING;
        }
        if ("L".equals(direction)) {
            return SortOrder.DESCENDING;
        }
        return SortOrder.UNKNOWN;
    }

    /**
     * Shows only the hectometer, such as 12.3, or the text null when it is absent.
     */
    public String toString() {
        return String.valueOf(hectometer);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof nl.talririx.fmcore.service.roadinfo.model.Hmp) {
            return roadName.equals(((nl.talririx.fmcore.service.roadinfo.model.Hmp) obj).roadName) && hectometer.equals(((nl.talririx.fmcore.service.roadinfo.model.Hmp) obj).hectometer);

        }
        return false;
    }

    /**
     * Rebuilds a full Hmp from the parcel through the protected constructor.
     */
    public static final Creator<nl.talririx.fmcore.service.roadinfo.model.Hmp> CREATOR = new Creator<nl.talririx.fmcore.service.roadinfo.model.Hmp>() {
        @Override
        public nl.talririx.fmcore.service.roadinfo.model.Hmp createFromParcel(Parcel in) {
            return new nl.talririx.fmcore.service.roadinfo.model.Hmp(in);
        }

        @Override
        public nl.talririx.fmcore.service.roadinfo.model.Hmp[] newArray(int size) {
            return new nl.talririx.fmcore.service.roadinfo.model.Hmp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelHelper.writeNullableString(out, roadName);
        ParcelHelper.writeNullableFloat(out, hectometer);
        ParcelHelper.writeNullableCode(out, roadType);
        ParcelHelper.writeParcelable(out, location);
        ParcelHelper.writeNullableString(out, direction);
        ParcelHelper.writeNullableInt(out, dayMaxSpeed);
        ParcelHelper.writeNullableInt(out, nightMaxSpeed);
        ParcelHelper.writeNullableInt(out, maxSpeed);
        ParcelHelper.writeNullableFloat(out, minHectometer);
        ParcelHelper.writeNullableFloat(out, maxHectometer);
    }

    public Hmp() {
    }
}
