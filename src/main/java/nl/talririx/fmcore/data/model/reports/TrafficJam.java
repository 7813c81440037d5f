/*
 * Traffic jam report built on BaseTrajectReport. Both constructors fix its icon, colour and string
 * resource ids and its type FILE, and the parcel constructor then reads the jam fields in the
 * order writeToParcel writes them. getSummary picks the first usable text from a positive count,
 * the alert label, the title or the detail. getTitle wraps that summary with the road, and
 * createMarkerOptions uses it as a map marker snippet. The alert label is built lazily through
 * LocalAlertCReader and cached, also across parcelling, while identity rests on reportId alone.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.roads.LocalAlertCReader;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.fmcore.geohash.LocationUtilsKt;

public class TrafficJam extends BaseTrajectReport {
    /**
     * Filled on the first getLabel call and written to the parcel, so a rebuilt object skips the
     * reader lookup.
     */
    private String cachedLabel;
    public String title;
    public String description;
    public String detail;
    public String note;
    public Integer count;
    public Integer lengthMeters;
    public Integer delayMinutes;
    public Integer speedKmh;
    /**
     * Passed together with note to LocalAlertCReader.describeAlertCs to build the label.
     */
    public List<String> tags;
    /**
     * Defaults to SAME in both constructors.
     */
    public ChangeDirection sortOrder;
    private final int titleRes;
    private final int subtitleRes;
    private final int iconRes;
    public final int markerColorRes;
    private final ReportType reportType;

    /**
     * Returns a fresh array on each call, 120, 60, 30, each half the one before, so callers may
     * change it freely.
     */
    public static final int[] getSpeedSteps() {
        return new int[]{120, 60, 30};
    }

    /**
     * Same pattern: 3000, 1500, 750, as a new array per call.
     */
    public static final int[] getDistanceSteps() {
        return new int[]{3000, 1500, 750};
    }

    public final String getLabel(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The reader runs only while no label is cached; a null result from it raises a
        // NullPointerException just below.
        if(this.cachedLabel == null) {
            LocalAlertCReader reader = LocalAlertCReader.create(context);
            this.cachedLabel = reader.describeAlertCs(this.tags, this.note);
        }

        String label = this.cachedLabel;
        if(label == null) {
            Intrinsics.throwNpe();
        }

        return label;
    }

    @Override
    public String toString() {
        // cachedLabel shows as "null" until getLabel has run.
        return this.description + ", " + this.road + ", " + this.cachedLabel;
    }

    @Override
    public boolean equals(Object other) {
        if(other != null && other instanceof TrafficJam) {
            // Only reportId counts, so two jams with the same id, or both with a null id, are
            // equal whatever their other fields.
            return Intrinsics.areEqual(this.reportId, ((TrafficJam) other).reportId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        String id = this.reportId;
        if(id != null) {
            // A null reportId hashes to 0, in line with equals.
            return id.hashCode();
        }

        return 0;
    }

    @Override
    public final int getColor() {
        // Returns the id held in titleRes, traffic_jam_primary.
        return this.titleRes;
    }

    @Override
    public final int getSize() {
        // Returns the id held in subtitleRes, traffic_jam_secondary.
        return this.subtitleRes;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final int getPriority() {
        // Returns markerColorRes, the traffic_jam colour id.
        return this.markerColorRes;
    }

    @Override
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String format = context.getString(StringRes.share_message_traffic_jam);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri…hare_message_traffic_jam)");
        // The format takes two arguments, the road and the summary; getSummary may trigger the
        // first label lookup.
        Object[] formatArgs = new Object[]{this.road, this.getSummary(context)};
        String result = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(result, "java.lang.String.format(format, *args)");
        return result;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        MarkerOptions markerOptions = (new MarkerOptions()).title(this.title).snippet(this.getSummary(context));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(this.iconRes));
        Location startLocation = this.getStartLocation();
        // Falls back to (0, 0) when there is no start location; the anchor puts the point at the
        // horizontal centre, 90% of the way down the icon.
        MarkerOptions result = markerOptions.position(startLocation != null ? LocationUtilsKt.toLatLng(startLocation) : new LatLng(0.0D, 0.0D)).anchor(0.5F, 0.9F);
        Intrinsics.checkExpressionValueIsNotNull(result, "MarkerOptions()\n        …      .anchor(0.5f, 0.9f)");
        return result;
    }

    @Override
    public final ReportType getType() {
        return this.reportType;
    }

    /**
     * Resource ids and type are set before reading so both constructors agree; the defaults for
     * sortOrder and tags are then overwritten by parcel values.
     */
    protected TrafficJam(Parcel parcel) {
        super(parcel);
        this.sortOrder = ChangeDirection.SAME;
        this.tags = new ArrayList();
        this.titleRes = ResourceIds.traffic_jam_primary;
        this.subtitleRes = ResourceIds.traffic_jam_secondary;
        this.iconRes = ResourceIds.traffic_jam_marker;
        this.markerColorRes = ColorIds.traffic_jam;
        this.reportType = ReportType.FILE;
        // Read order must mirror writeToParcel field for field: title, count, length, delay,
        // description, sortOrder, label, detail, speed, tags, note.
        this.title = ParcelHelper.readNullableString(parcel);
        this.count = ParcelHelper.readNullableInt(parcel);
        this.lengthMeters = ParcelHelper.readNullableInt(parcel);
        this.delayMinutes = ParcelHelper.readNullableInt(parcel);
        this.description = ParcelHelper.readNullableString(parcel);
        this.sortOrder = ParcelHelper.readEnum(parcel, ChangeDirection.class);
        this.cachedLabel = ParcelHelper.readNullableString(parcel);
        this.detail = ParcelHelper.readNullableString(parcel);
        this.speedKmh = ParcelHelper.readNullableInt(parcel);
        List<String> tagList = ParcelHelper.readNullableStringList(parcel);
        // The tag list must come back non-null, or this check throws.
        Intrinsics.checkExpressionValueIsNotNull(tagList, "ParcelUtil.readStringList(`in`)");
        this.tags = tagList;
        this.note = ParcelHelper.readNullableString(parcel);
    }

    public TrafficJam() {
        this.sortOrder = ChangeDirection.SAME;
        this.tags = new ArrayList();
        this.titleRes = ResourceIds.traffic_jam_primary;
        this.subtitleRes = ResourceIds.traffic_jam_secondary;
        this.iconRes = ResourceIds.traffic_jam_marker;
        this.markerColorRes = ColorIds.traffic_jam;
        this.reportType = ReportType.FILE;
    }

    @Override
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer count = this.count;
        boolean isEmpty;
        Object[] formatArgs;
        String format;
        // Priority is a positive count first, then the alert label, then the title, then a fixed
        // detail string, else ""; e.g. count 0, an empty label and title "Jam" return "Jam".
        if(count != null) {
            Integer countValue = this.count;
            if(countValue == null) {
                Intrinsics.throwNpe();
            }

            if(countValue.intValue() > 0) {
                // Formats traffic_jam_count with the count as text and the road.
                return context.getString(StringRes.traffic_jam_count, String.valueOf(this.count), this.road);
            }
        }

        CharSequence label = this.getLabel(context);
        if(label != null && label.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if(!isEmpty) {
            // This second getLabel call reads the cached value.
            String labelText = this.getLabel(context);
            if(labelText == null) {
                Intrinsics.throwNpe();
            }

            return labelText;
        } else {
            Object titleValue = this.title;
            if(titleValue != null && ((CharSequence) titleValue).length() != 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            if(!isEmpty) {
                String titleText = this.title;
                if(titleText == null) {
                    Intrinsics.throwNpe();
                }

                return titleText;
            } else {
                CharSequence detailText = this.detail;
                if(detailText != null && detailText.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if(!isEmpty) {
                    // Only the presence of detail matters; the string is formatted with no
                    // arguments, so the detail text itself is not inserted.
                    format = context.getString(StringRes.traffic_jam_variation_2);
                    Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri…_traffic_jam_variation_2)");
                    formatArgs = new Object[0];
                    format = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                    return format;
                } else {
                    return "";
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // Superclass data goes first so the parcel constructor's super(parcel) reads it back
        // before the jam fields.
        super.writeToParcel(dest, flags);
        ParcelHelper.writeNullableString(dest, this.title);
        ParcelHelper.writeNullableInt(dest, this.count);
        ParcelHelper.writeNullableInt(dest, this.lengthMeters);
        ParcelHelper.writeNullableInt(dest, this.delayMinutes);
        ParcelHelper.writeNullableString(dest, this.description);
        ParcelHelper.writeEnum(dest, (Enum) this.sortOrder);
        ParcelHelper.writeNullableString(dest, this.cachedLabel);
        ParcelHelper.writeNullableString(dest, this.detail);
        ParcelHelper.writeNullableInt(dest, this.speedKmh);
        ParcelHelper.writeNullableStringList(dest, this.tags);
        ParcelHelper.writeNullableString(dest, this.note);
    }


    /**
     * Parcel factory that calls the protected parcel constructor.
     */
    public static final Parcelable.Creator<TrafficJam> CREATOR = new TrafficJamCreator();

    public static final TrafficJamCompanion Companion = new TrafficJamCompanion((byte) 0);


}
