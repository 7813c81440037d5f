/*
 * Builds a parking-facility report from a CITS SDK Parking response and makes it Parcelable. The
 * public constructor copies ids, capacities and limits, then runs applyLocation, applyOpeningHours
 * and loadPrices in that order, and its closing address step depends on the gate that
 * applyLocation chose. Prices become CitsParkingPrice objects, which getTodayPriceText filters by
 * today's weekday, sorts with comparePrices and joins into display lines. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, after the base class's
 * own data.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import landeto.cits.sdk.core.model.response.parking.submodel.Parking;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.comparator.WeekdayComparator;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.extensions.GeoJsonLocationKt;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.util.ParkingPriceParcels;
import nl.talririx.fmcore.util.WeekdayParser;
import org.apache.commons.lang3.StringUtils;

/**
 * Parking report shown on the map; getType, getTitle and getSummary return null and getColor,
 * getSize and getPriority return 0 here, while the marker is built from the location set in
 * applyLocation.
 */
@SuppressWarnings("WeakerAccess")
public class CitsParking extends BaseReport {
    private static final String TAG = CitsParking.class.getSimpleName();


    // Static fields
    public static final Parcelable.Creator<CitsParking> CREATOR = new Parcelable.Creator<CitsParking>() {
        // Android rebuilds instances through this creator, which hands the parcel to the private
        // Parcel constructor.
        @Override
        public CitsParking createFromParcel(Parcel source) { return new CitsParking(source); }

        @Override
        public CitsParking[] newArray(int size) { return new CitsParking[size]; }
    };

    @Override
    public final int getIconRes() { return ResourceIds.ic_parking; }

    
    // Public fields
    public String name;
    public int capacity;
    public int totalCapacity;
    /**
     * Copied from the regular opening-hours entry in applyOpeningHours; stays false when there is
     * no such entry.
     */
    public boolean exitPossible = false;
    public String address;
    /**
     * True when the API gave no where block, in which case location and address come from an
     * entrance gate.
     */
    public boolean noWhereInfo;
    /**
     * The Cm limit fields are the API's metre values times 100; all limit fields stay 0 when the
     * API sends no limits.
     */
    public double maxHeightCm;
    public double maxWidthCm;
    public double maxWeightKg;
    /**
     * The same height limit kept in metres, unconverted.
     */
    public double maxHeightM;


    // Private fields
    private String country;
    /**
     * Sub-capacity under the "car" key, or -1 when the sub-capacity map or that key is missing.
     */
    private int carCapacity;
    private int fullThreshold;
    /**
     * Maps a weekday key to its formatted time range; starts empty and is replaced by a
     * WeekdayComparator-ordered map when recurrences exist.
     */
    private Map<String, String> openingHoursByWeekday = new LinkedHashMap<>();
    /**
     * Filled by loadPrices; an empty list, not null, when the API sends no pricing.
     */
    private List<CitsParkingPrice> prices;
    /**
     * Gate chosen by applyLocation, set only when the API gave no where block.
     */
    private Parking.Gate entranceGate = null;
    private double minHeightCm;
    private double minWidthCm;
    private double minWeightKg;


    /**
     * Order matters: applyLocation resets and sets noWhereInfo and entranceGate, and the address
     * check at the end reads both.
     */
    public CitsParking(Context context, Parking apiParking) {
        reportId = apiParking.id;
        name = apiParking.name;
        country = apiParking.country;
        capacity = apiParking.capacity;
        totalCapacity = apiParking.totalCapacity;
        carCapacity = (apiParking.subCapacities != null && apiParking.subCapacities.containsKey("car")) ? apiParking.subCapacities.get("car") : -1;
        fullThreshold = apiParking.fullThreshold;
        applyLocation(apiParking);
        applyOpeningHours(context, apiParking);
        loadPrices(context, apiParking.pricing);

        // Limits arrive in metres and kilograms; for example maxHeightM 2.1 gives maxHeightCm
        // 210.0.
        if (apiParking.limits != null) {
            minHeightCm = apiParking.limits.minHeightM * 100;
            maxHeightCm = apiParking.limits.maxHeightM * 100;
            maxHeightM = apiParking.limits.maxHeightM;
            minWidthCm = apiParking.limits.minWidthM * 100;
            maxWidthCm = apiParking.limits.maxWidthM * 100;
            minWeightKg = apiParking.limits.minWeightKg;
            maxWeightKg = apiParking.limits.maxWeightKg;
        }

        // The address comes from the first WGS84 entry of the entrance gate, and only when the
        // parking had no where block; otherwise address stays null.
        if (noWhereInfo && entranceGate != null && entranceGate.where != null && entranceGate.where.wgs84s != null && entranceGate.where.wgs84s.length > 0) {
            address = entranceGate.where.wgs84s[0].address;
        }
    }

    @Override
    public final ReportType getType() { return null; }

    @Override
    public final String getTitle(Context context) { return null; }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other; entranceGate is not part of the parcel.
     */
    private CitsParking(Parcel in) {
        super(in);

        name = ParcelHelper.readNullableString(in);
        country = ParcelHelper.readNullableString(in);
        address = ParcelHelper.readNullableString(in);
        capacity = ParcelHelper.readNullableIntOrDefault(in, null);
        totalCapacity = ParcelHelper.readNullableIntOrDefault(in, null);
        carCapacity = ParcelHelper.readNullableIntOrDefault(in, null);
        fullThreshold = ParcelHelper.readNullableIntOrDefault(in, null);
        noWhereInfo = ParcelHelper.readBoolean(in);
        exitPossible = ParcelHelper.readBoolean(in);
        // Consumes the presence flag, size and key/value pairs written by the map block of
        // writeToParcel.
        openingHoursByWeekday = ParcelHelper.readNullableStringMap(in);
        prices = ParkingPriceParcels.readParkingPrices(in);
        minHeightCm = ParcelHelper.readNullableDoubleOrDefault(in, null);
        maxHeightCm = ParcelHelper.readNullableDoubleOrDefault(in, null);
        maxHeightM =  ParcelHelper.readNullableDoubleOrDefault(in, null);
        minWidthCm = ParcelHelper.readNullableDoubleOrDefault(in, null);
        maxWidthCm = ParcelHelper.readNullableDoubleOrDefault(in, null);
        minWeightKg = ParcelHelper.readNullableDoubleOrDefault(in, null);
        maxWeightKg = ParcelHelper.readNullableDoubleOrDefault(in, null);
    }

    /**
     * Needs a location to be set; the marker is fully opaque when
     * CitsExtensionsKt.matchesConditions accepts this parking and half transparent (alpha 0.5)
     * otherwise.
     */
    @Override
    public final MarkerOptions createMarkerOptions(Context context) {


        return new MarkerOptions()
                .position(new LatLng(getLocation().getLatitude(), getLocation().getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(ResourceIds.ic_parking))
                .title(name)
                .alpha(CitsExtensionsKt.matchesConditions(this, context) ? 1f : 0.5f);
    }

    /**
     * Clears location state first so results never carry over from earlier values. With no where
     * block it takes the first open gate, falling back to gates[0] when none is open, and reads
     * the location from that gate's GeoJSON; when where is present no location is set here.
     */
    private void applyLocation(Parking apiParking) {
        noWhereInfo = false;
        setLocation(null);
        entranceGate = null;

        if (apiParking.where == null) {
            noWhereInfo = true;

            if (apiParking.gates.length > 0) {
                entranceGate = apiParking.gates[0];
                for (Parking.Gate gate : apiParking.gates) {
                    if (gate.open) {
                        entranceGate = gate;
                        break;
                    }
                }

                setLocation(GeoJsonLocationKt.toLocation(entranceGate.where.geoJSON));
            }
        }
    }

    /**
     * Treats the first opening-hours entry without special dates as the regular schedule. If none
     * qualifies, dereferencing the null entry throws and the catch leaves exitPossible and the
     * weekday map as they were.
     */
    private void applyOpeningHours(Context context, Parking apiParking) {

        if (apiParking.openingHours != null) {
            Parking.OpeningHours openingHours = null;

            try {
                for (int i = 0; i < apiParking.openingHours.length; i++) {
                    if (apiParking.openingHours[i].specialDates == null) {
                        openingHours = apiParking.openingHours[i];
                        break;
                    }
                }
                exitPossible = openingHours.exitPossible;
                if (openingHours.recurrences != null) {
                    // Each recurrence becomes weekday to formatted start/stop text; when a weekday
                    // repeats, the last recurrence's range wins.
                    Map<String, String> openingTimes = new TreeMap<>();
                    for (Parking.OpeningHours.Recurrence r : openingHours.recurrences) {
                        openingTimes.put(
                                r.weekday,
                                String.format(context.getString(StringRes.opening_hours_time_range), r.start, r.stop));
                    }

                    // Re-keying into a WeekdayComparator TreeMap makes later iteration follow that
                    // comparator's order instead of the first map's natural string order.
                    TreeMap<String, String> sorted = new TreeMap<>(new WeekdayComparator());
                    sorted.putAll(openingTimes);
                    openingHoursByWeekday = sorted;
                }

            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Flattens pricing, then the amounts map, then each Amount array, then each recurrence into
     * one CitsParkingPrice per recurrence that names a weekday. Null pricing, amounts, arrays or
     * recurrences are skipped, so the list can end up empty but never null.
     */
    private void loadPrices(Context context, Parking.Pricing[] apiPrices) {
        prices = new ArrayList<>();

        if (apiPrices == null) {
            return;
        }

        for(Parking.Pricing pricing : apiPrices) {

            if (pricing.amounts == null) {
                continue;
            }

            // The map key is the price amount itself, turned into a string by concatenation
            // whatever its type.
            for(Map.Entry<?, Parking.Pricing.Amount[]> kvp : pricing.amounts.entrySet()) {
                String amount = "" + kvp.getKey();
                Parking.Pricing.Amount[] array = kvp.getValue();

                if (array == null) {
                    continue;
                }

                for(Parking.Pricing.Amount a : array) {
                    if (a.recurrences == null) {
                        continue;
                    }

                    for(Parking.Pricing.Amount.Recurrence r : a.recurrences) {
                        // Recurrences with an empty weekday get no price.
                        if (StringUtils.isEmpty(r.weekday)) {
                            continue;
                        }

                        // Durations arrive in nanoseconds and are stored in minutes
                        CitsParkingPrice basePrice = new CitsParkingPrice(amount, r.weekday);
                        // Example: 3600000000000 ns is 3600 s, so 60 minutes; integer division
                        // drops leftover seconds. A zero duration or until becomes null (no
                        // limit), while a zero from stays 0.
                        basePrice.durationMinutes = (a.duration == 0) ? null : (a.duration / 1000000000L) / 60;
                        basePrice.durationFromMinutes = a.durationFrom == 0 ? 0 : (a.durationFrom / 1000000000L) / 60;
                        basePrice.durationUntilMinutes =  a.durationUntil == 0 ? null : (a.durationUntil / 1000000000L) / 60;
                        basePrice.startTime = r.start;
                        basePrice.endTime = r.stop;
                        prices.add(basePrice);

                        String summary = String.format("Added price %s, duration %s and weekday %s", basePrice.formatPrice(context), a.duration, r.weekday);
                    }
                }
            }
        }
    }

    public final int getCapacity() { return capacity; }

    /**
     * Returns a new map whose keys are converted by WeekdayParser.toLocalWeekday, keeping the
     * stored order; if a conversion throws, the entries converted so far are returned.
     */
    public final Map<String, String> getOpeningHoursMap() {
        Map<String, String> openingHours = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, String> entry : openingHoursByWeekday.entrySet()) {
                String localWeekday = WeekdayParser.toLocalWeekday(entry.getKey());
                openingHours.put(localWeekday, entry.getValue());
            }
        } catch (Exception ignored) { /* Nothing to be done, return above list */ }

        return openingHours;
    }

    /**
     * Gives one formatted line per price for today's weekday, each ending in a newline, or an
     * empty string when no price matches.
     */
    public final String getTodayPriceText(Context context) {
        // Today's name is formatted with Locale.US, for example "Monday", and must equal
        // price.weekday exactly, including case.
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        List<CitsParkingPrice> todaysPrices = new ArrayList<>();
        for (CitsParkingPrice price : prices) { if (price.weekday.equals(today)) { todaysPrices.add(price); } }
        if (todaysPrices.size() == 0) { return ""; }

        // When every price for today shares one start and end time, that span is left out of each
        // line.
        boolean samePeriod = true;
        String start = todaysPrices.get(0).startTime;
        String stop = todaysPrices.get(0).endTime;
        for (CitsParkingPrice price : todaysPrices) {
            if (!Objects.equals(price.startTime, start) || !Objects.equals(price.endTime, stop)) {
                samePeriod = false;
            }
        }

        // Sorting happens before formatting, so lines appear in comparePrices order.
        Collections.sort(todaysPrices, CitsParking::comparePrices);

        String output = "";
        for (CitsParkingPrice price : todaysPrices) {

            // This sets startTime and endTime to null on the objects held in prices, so the
            // cleared times stay cleared for later calls and for parceling.
            if (samePeriod) {
                price.startTime = null;
                price.endTime = null;
            }

            output += price.formatPrice(context) + "\n";
        }

        return output;
    }

    /**
     * Orders by per-duration minutes first: positive durations ascending and before null or zero
     * ones, so 60 against 1440 gives -1 and 0 against 30 gives 1. Equal durations fall through to
     * the range or start-time checks, and any pair left undecided returns 0.
     */
    private static int comparePrices(CitsParkingPrice a, CitsParkingPrice b) {
        long duration1 = a.durationMinutes == null ? 0 : a.durationMinutes;
        long duration2 = b.durationMinutes == null ? 0 : b.durationMinutes;

        if ((duration1 == 0 && duration2 == 0) || (duration1 > 0 && duration2 > 0 && duration1 == duration2)) {
            long seconds1 = a.durationFromMinutes == null ? 0 : a.durationFromMinutes;
            long seconds2 = a.durationUntilMinutes == null ? 0 : a.durationUntilMinutes;

            long durationFrom1 = b.durationFromMinutes == null ? 0 : b.durationFromMinutes;

            // When a has neither from nor until, start times are compared as the number formed by
            // their digits, so "08:00" (800) against "17:30" (1730) gives -1; a parse failure
            // leaves the result at 0.
            if (seconds1 == 0 && seconds2 == 0) { // no duration range, compare start times
                if (a.startTime != null && b.startTime != null) {
                    try {
                        String tempHour1 = a.startTime.replaceAll("[^0-9]", "");
                        String tempHour2 = b.startTime.replaceAll("[^0-9]", "");
                        int hour1 = Integer.parseInt(tempHour1);
                        int hour2 = Integer.parseInt(tempHour2);

                        if (hour1 < hour2) {
                            return -1;
                        } else if (hour1 > hour2) {
                            return 1;
                        }
                    } catch (Exception e) { }
                }
            } else { // compare based on duration from and duration until
                // This branch weighs a's from and until against b's from only; for example, a from
                // 30 until 120 against b from 60 gives -1.
                if ((seconds1 == 0 && seconds2 > 0)) {
                    return 1;
                } else if (seconds1 > 0 && seconds2 == 0) {
                    return -1;
                } else if (seconds1 > 0 && seconds2 > 0) {
                    if ((seconds1 > 0 && durationFrom1 == 0) || seconds1 < durationFrom1) {
                        return -1;
                    } else if (seconds1 > durationFrom1) {
                        return 1;
                    }
                }
            }
        } else { // compare based on duration
            if (duration1 == 0 && duration2 > 0) {
                return 1;
            } else if (duration1 > 0 && duration2 == 0) {
                return -1;
            } else if (duration1 > 0 && duration2 > 0) {
                if (duration1 < duration2) {
                    return -1;
                } else if (duration1 > duration2) {
                    return 1;
                }
            }
        }

        return 0;
    }

    public final double getMaxHeightCm() {
        return maxHeightCm;
    }

    public final double getMaxWidthCm() {
        return maxWidthCm;
    }

    public final double getMaxWeightKg() {
        return maxWeightKg;
    }

    // ----------------------------------------

    @Override
    public final int getColor() { return 0; }

    @Override
    public final int getSize() { return 0; }

    @Override
    public final String getSummary(Context context) { return null; }

    @Override
    public final int getPriority() { return 0; }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes after the base-class data in the order the Parcel constructor reads; the
     * opening-hours map is written as a presence flag followed by its size and key/value pairs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelHelper.writeNullableString(dest, name);
        ParcelHelper.writeNullableString(dest, country);
        ParcelHelper.writeNullableString(dest, address);
        ParcelHelper.writeNullableInt(dest, capacity);
        ParcelHelper.writeNullableInt(dest, totalCapacity);
        ParcelHelper.writeNullableInt(dest, carCapacity);
        ParcelHelper.writeNullableInt(dest, fullThreshold);
        ParcelHelper.writeBoolean(dest, noWhereInfo);
        ParcelHelper.writeBoolean(dest, exitPossible);

        if (ParcelHelper.writePresenceFlag(dest, openingHoursByWeekday)) {
            ParcelHelper.writeNullableInt(dest, openingHoursByWeekday.size());
            for(Map.Entry<String, String> kvp : openingHoursByWeekday.entrySet()) {
                ParcelHelper.writeNullableString(dest, kvp.getKey());
                ParcelHelper.writeNullableString(dest, kvp.getValue());
            }
        }

        ParkingPriceParcels.writeParkingPrices(dest, prices);
        ParcelHelper.writeNullableDouble(dest, minHeightCm);
        ParcelHelper.writeNullableDouble(dest, maxHeightCm);
        ParcelHelper.writeNullableDouble(dest, maxHeightM);
        ParcelHelper.writeNullableDouble(dest, minWidthCm);
        ParcelHelper.writeNullableDouble(dest, maxWidthCm);
        ParcelHelper.writeNullableDouble(dest, minWeightKg);
        ParcelHelper.writeNullableDouble(dest, maxWeightKg);
    }

}
