/*
 * Turns a FlisterNotification into a BaseReport of type INCIDENT, with titles and summaries chosen
 * by its FlisterTypeEnum, and can be sent through a Parcel. The parcel constructor must read
 * fields in the same order that writeToParcel writes them. The two icon values come from
 * kotlin.Lazy holders whose providers both call getIconResource, so each is worked out once on
 * first use and then cached.
 */
package nl.talririx.models.data.reports;

import android.content.Context;
import android.os.Parcel;

import be.landeto.touringmobilis.R;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.util.ParcelHelper;
import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.model.FlisterTypeEnum;

public final class FlisterReport extends BaseReport {
    /**
     * Kotlin reflection descriptors for the smallIcon and largeIcon properties backed by the two
     * lazy fields.
     */
    static final KProperty[] propertyReferences = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FlisterReport.class), "smallIcon", "getSmallIcon()I")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FlisterReport.class), "largeIcon", "getLargeIcon()I"))};
    /**
     * Android looks up this static CREATOR to rebuild reports from a Parcel; the byte argument
     * only selects the creator's public constructor.
     */
    public static final FlisterReportCreator CREATOR = new FlisterReportCreator((byte) 0);
    /**
     * LazyKt.lazy runs the provider on the first getValue call and returns the cached result after
     * that.
     */
    private final kotlin.Lazy smallIconLazy = LazyKt.lazy(new SmallIconProvider(this));
    private final kotlin.Lazy largeIconLazy = LazyKt.lazy(new LargeIconProvider(this));
    private final int pinResId = R.drawable.pin_overige;
    public final int colorResId = R.color.report_type_other_incident;
    private final ReportType reportType = ReportType.INCIDENT;
    private String title;
    public final double distance;
    public String description;
    public final FlisterTypeEnum type;

    /**
     * Both railway crossing types share one icon, and BRIDGE_CLOSED has its own; every other type,
     * SLOWING_DOWN_TRAFFIC included, falls back to icon_overige.
     */
    public static final int getIconResource(FlisterReport flisterReport) {
        int iconResId;
        switch (flisterReport.type) {
            case RAILWAY_CROSSING:
            case UNSECURED_RAILWAY_CROSSING:
                iconResId = R.drawable.icon_railway_crossing;
                break;
            case BRIDGE_CLOSED:
                iconResId = R.drawable.report_bridge_closed;
                break;
            default:
                iconResId = R.drawable.icon_overige;
                break;
        }
        return iconResId;
    }

    @Override
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    @Override
    public final MarkerOptions createMarkerOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    @Override
    public final int getIconRes() {
        return this.pinResId;
    }

    @Override
    public final int getColor() {
        // The first call runs SmallIconProvider, so this returns the icon resource from
        // getIconResource for the report's type.
        return ((Number) this.smallIconLazy.getValue()).intValue();
    }

    @Override
    public final int getPriority() {
        return this.colorResId;
    }

    @Override
    public final int getSize() {
        // The first call runs LargeIconProvider, which gives the same getIconResource value as
        // getColor.
        return ((Number) this.largeIconLazy.getValue()).intValue();
    }

    @Override
    public final ReportType getType() {
        return this.reportType;
    }

    /**
     * Bridge for callers that leave out singleLine; it always passes false.
     */
    public static String getTitle$default(FlisterReport flisterReport, Context context) {
        return flisterReport.getTitle(context, false);
    }

    /** Returns the notification's own title, or else a text for the report type. */
    public final String getTitle(Context context, boolean singleLine) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The constructors turn a missing title into "", so a plain length check is enough to
        // decide whether to use the notification's own title.
        if (this.title.length() > 0) {
            return this.title;
        }
        String text;
        // singleLine changes the chosen string only for the two railway crossing types; for
        // example, BRIDGE_CLOSED with an empty title returns cits_bridge_open either way, and
        // types with no case here return "".
        switch (this.type) {
            case RAILWAY_CROSSING:
                text = context.getString(singleLine ? R.string.railway_crossing_single_line : R.string.railway_crossing);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(if (si….string.railway_crossing)");
                break;
            case UNSECURED_RAILWAY_CROSSING:
                text = context.getString(singleLine ? R.string.unsecured_railway_crossing_single_line : R.string.unsecured_railway_crossing);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(if (si…secured_railway_crossing)");
                break;
            case BRIDGE_CLOSED:
                text = context.getString(R.string.cits_bridge_open);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.string.cits_bridge_open)");
                break;
            case SLOWING_DOWN_TRAFFIC:
                text = context.getString(R.string.slowing_down_traffic);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.string.slowing_down_traffic)");
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    public final boolean hasDescription() {
        // description is "" when the notification had no freetext, so this then returns false.
        return this.description.length() > 0;
    }

    @Override
    public final String getSummary(Context context) {
        String summary;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Each known type maps to a fixed description string; types with no case here get an empty
        // summary.
        switch (this.type) {
            case RAILWAY_CROSSING:
                summary = context.getString(R.string.railway_crossing_description);
                Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…way_crossing_description)");
                break;
            case UNSECURED_RAILWAY_CROSSING:
                summary = context.getString(R.string.unsecured_railway_crossing_description);
                Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…way_crossing_description)");
                break;
            case BRIDGE_CLOSED:
                summary = context.getString(R.string.bridge_closed_description);
                Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…ridge_closed_description)");
                break;
            case SLOWING_DOWN_TRAFFIC:
                summary = context.getString(R.string.slowing_down_traffic_description);
                Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…down_traffic_description)");
                break;
            default:
                summary = "";
                break;
        }
        return summary;
    }

    @Override
    public final boolean equals(Object obj) {
        // Reports are equal when their reportId values match, and Intrinsics.areEqual also treats
        // two null ids as equal.
        return (obj instanceof FlisterReport) && Intrinsics.areEqual((Object) ((FlisterReport) obj).reportId, (Object) this.reportId);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // The order here is base fields, type, distance, description, title; the parcel
        // constructor reads in exactly this order, so changing one side alone shifts every later
        // field.
        super.writeToParcel(dest, flags);
        ParcelHelper.writeEnum(dest, this.type);
        ParcelHelper.writeNullableDouble(dest, Double.valueOf(this.distance));
        ParcelHelper.writeNullableString(dest, this.description);
        ParcelHelper.writeNullableString(dest, this.title);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public FlisterReport(Parcel parcel) {
        super(parcel);
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Fields are read back in writeToParcel's order, and each not-null check throws if a read
        // returns null.
        FlisterTypeEnum flisterTypeEnum = ParcelHelper.readEnum(parcel, FlisterTypeEnum.class);
        Intrinsics.checkExpressionValueIsNotNull(flisterTypeEnum, "ParcelUtil.readEnum(parc…sterTypeEnum::class.java)");
        this.type = flisterTypeEnum;
        Double distanceValue = ParcelHelper.readNullableDouble(parcel);
        Intrinsics.checkExpressionValueIsNotNull(distanceValue, "ParcelUtil.readDouble(parcel)");
        this.distance = distanceValue.doubleValue();
        String text = ParcelHelper.readNullableString(parcel);
        Intrinsics.checkExpressionValueIsNotNull(text, "ParcelUtil.readString(parcel)");
        this.description = text;
        text = ParcelHelper.readNullableString(parcel);
        Intrinsics.checkExpressionValueIsNotNull(text, "ParcelUtil.readString(parcel)");
        this.title = text;
    }

    public FlisterReport(FlisterNotification flisterNotification) {
        super();
        Intrinsics.checkParameterIsNotNull(flisterNotification, "flisterNotification");
        // The notification's name becomes the reportId, which is what equals compares.
        this.reportId = flisterNotification.getName();
        setLocation(flisterNotification.getLocation());
        // Rounded to the nearest multiple of 25
        this.distance = (double) (Math.round(flisterNotification.getDistance() / 25.0d) * 25);
        this.type = flisterNotification.getType();
        String freetext = flisterNotification.getFreetext();
        // A null freetext or title is stored as "", so description and title are never null for
        // hasDescription and getTitle.
        if (freetext == null) {
            freetext = "";
        }
        this.description = freetext;
        freetext = flisterNotification.getTitle();
        if (freetext == null) {
            freetext = "";
        }
        this.title = freetext;
    }
}
