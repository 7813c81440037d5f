/*
 * Supplies service URLs and a few related strings, taking most of them from the supplied Context's
 * string resources. Some resources are returned as they are, some are used as format strings
 * filled with a country code, file name or endpoint, and some get a suffix appended.
 * Country-dependent methods first turn a numeric id into a code through Countries.getCode.
 * getSubtitleById also switches resource by build flavor, and getTitleForLba adds the screen
 * density to build an image path. The static helpers sit outside the StringProvider interface, the
 * shared instance serves the interface methods, and nothing keeps state between calls.
 */
package nl.talririx.urls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

import nl.talririx.fmcore.config.api.StringProvider;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.UserAgent;

/**
 * Every URL comes from string resources, so it follows the resource configuration of the Context
 * passed in.
 */
public final class UrlProvider implements StringProvider {
    /**
     * The single instance for the StringProvider methods. The static methods below do not need it.
     */
    public static final UrlProvider instance = new UrlProvider();

    private UrlProvider() {
    }

    /**
     * url_fcd is a format string; fcdType fills its single argument.
     */
    private static String buildFcdUrl(Context context, String fcdType) {
        // Shared by getSubtitle and getTitleById, so changing url_fcd's format affects both.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fcdType, "fcdType");
        // Example: fcdType "eu" is substituted into url_fcd's placeholder. String formatting
        // ignores extra arguments, so a resource with no placeholder would come back unchanged.
        String string = context.getString(R.string.url_fcd, new Object[]{fcdType});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_fcd, fcdType)");
        return string;
    }

    /**
     * A static helper that returns url_coverage_service as stored in resources.
     */
    public static String getCoverageServiceUrl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_coverage_service);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_coverage_service)");
        return string;
    }

    /**
     * A static plain resource read of url_eta_api.
     */
    public static String getEtaApiUrl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_eta_api);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_eta_api)");
        return string;
    }

    /**
     * A static plain resource read of url_eta_ws.
     */
    public static String getEtaWsUrl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_eta_ws);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_eta_ws)");
        return string;
    }

    /**
     * Returned exactly as stored in resources; nothing is decoded here.
     */
    public static String getIapKey(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.iap_base64_encoded_key);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.iap_base64_encoded_key)");
        return string;
    }

    /**
     * Uses the Context only for the null check. The result comes from UserAgent, not from a
     * resource.
     */
    @Override
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String userAgent = UserAgent.getUserAgent();
        Intrinsics.checkExpressionValueIsNotNull((Object) userAgent, "UserAgentUtil.getUserAgentString()");
        return userAgent;
    }

    /**
     * Formats url_fcd with the same builder as getTitleById.
     */
    @Override
    public final String getSubtitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Uses the fixed type "projects" instead of a country code.
        return buildFcdUrl(context, "projects");
    }

    /**
     * A plain read of url_traveltimes.
     */
    @Override
    public final String getMessage(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_traveltimes);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_traveltimes)");
        return string;
    }

    /**
     * A plain read of url_hotspot_data.
     */
    @Override
    public final String getLabel(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_hotspot_data);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_hotspot_data)");
        return string;
    }

    /**
     * Example: in a build that is both fleet and fleet test, code "be" formats the citrus fleet
     * test resource with "be-citrus", and any other code is passed through unchanged. In every
     * other build, url_report_data is formatted with the code exactly as getCode returned it.
     */
    @Override
    @SuppressLint({"StringFormatInvalid"})
    public final String getSubtitleById(Context context, int countryId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The country code fills the resource's format argument in both branches.
        String code = Countries.getCode(Integer.valueOf(countryId));
        // Only when the flavor is both fleet and fleet test. There, "be" becomes "be-citrus" and a
        // separate resource is used.
        if (BuildFlavor.isFleetApp() && BuildFlavor.isFleetTest()) {
            // areEqual compares with equals and accepts a null code, so a null from getCode skips
            // the rename without throwing.
            if (Intrinsics.areEqual((Object) code, (Object) "be")) {
                code = "be-citrus";
            }
            String string = context.getString(R.string.url_report_data_citrus_fleet_test, code);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…_fleet_test, countryCode)");
            return string;
        }
        // Reached by every build that is not both fleet and fleet test, including fleet builds
        // that are not test builds.
        String string = context.getString(R.string.url_report_data, code);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…report_data, countryCode)");
        return string;
    }

    /**
     * Always reads url_reports_prod. No flavor switch happens in this method.
     */
    @Override
    public final String getFooter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_reports_prod);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(if (Bu….string.url_reports_prod)");
        return string;
    }

    /**
     * A plain read of url_traffic_overlay.
     */
    @Override
    public final String getHint(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_traffic_overlay);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_traffic_overlay)");
        return string;
    }

    /**
     * Example: id 37 gives the url_fcd URL for "unknown". Id 5 gives the "eu" URL, then
     * "?country=", then whatever code Countries.getCode returns for 5.
     */
    @Override
    public final String getTitleById(Context context, int countryId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Ids 0 and 1 pass their country code directly as the type.
        if (countryId == 0 || 1 == countryId) {
            return buildFcdUrl(context, Countries.getCode(Integer.valueOf(countryId)));
        }
        // Id 37 uses the fixed type "unknown".
        if (37 == countryId) {
            return buildFcdUrl(context, "unknown");
        }
        // Every other id shares the "eu" URL and carries the country as a query parameter, for
        // example "<eu url>?country=<code>".
        return buildFcdUrl(context, "eu") + "?country=" + Countries.getCode(Integer.valueOf(countryId));
    }

    /**
     * Formats url_reports_road_works with the country code for the given id. Unlike
     * getSubtitleById, it has no flavor or code special cases.
     */
    @Override
    public final String getMessageById(Context context, int country) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_reports_road_works, new Object[]{Countries.getCode(Integer.valueOf(country))});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri….getCountryCode(country))");
        return string;
    }

    @Override
    public final String getHeader(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Returns the resource string without the null check the other getters apply.
        return context.getString(R.string.url_parking_4411_data_prod);
    }

    /**
     * Builds the result in two parts: the url_lba_img resource first, then a formatted drawable
     * path built from the Lba's label, the density bucket and the note.
     */
    @Override
    public final String getTitleForLba(Context context, Lba lba) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(lba, "lba");
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.url_lba_img));
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // There are three slots, filled in the order the format string consumes them.
        Object[] args = new Object[3];
        args[0] = lba.getLabel();
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull((Object) resources, "context.resources");
        // Density buckets are checked from the highest down. For example, 2.625 gives "xhdpi", 3.5
        // gives "xxhdpi", and anything below 1.5 gives "mdpi".
        float density = resources.getDisplayMetrics().density;
        // The boundaries are inclusive: exactly 3.0 gives xxhdpi, exactly 2.0 gives xhdpi, exactly
        // 1.5 gives hdpi, and 1.49 gives mdpi.
        args[1] = density >= 3.0f ? "xxhdpi" : density >= 2.0f ? "xhdpi" : density >= 1.5f ? "hdpi" : "mdpi";
        args[2] = lba.getNote();
        // Label first, then bucket, then note. Label L, density 2.0 and note N give
        // "L/android/drawable-xhdpi/lba_pin-N", which is appended to url_lba_img.
        String format = String.format("%s/android/drawable-%s/lba_pin-%s", Arrays.copyOf(args, 3));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
        sb.append(format);
        // No separator is added between url_lba_img and the formatted path, so the resource value
        // must end where the label should begin.
        return sb.toString();
    }

    /**
     * A plain read of url_parking_4411_support_page.
     */
    @Override
    public final String getCaption(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_parking_4411_support_page);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…arking_4411_support_page)");
        return string;
    }

    /**
     * A plain read of url_parking_4411_login_page.
     */
    @Override
    public final String getAction(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_parking_4411_login_page);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…_parking_4411_login_page)");
        return string;
    }

    /**
     * Example: a url_app_service value U and the arguments "a?b=1" give "Ua?b=1".
     */
    @Override
    public final String getTitleByKey(Context context, String arguments) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.url_app_service));
        // Appended verbatim, with no separator or encoding added; the caller supplies both.
        sb.append(arguments);
        return sb.toString();
    }

    /**
     * endpoint fills the single format argument of url_road_and_max_speed.
     */
    @Override
    public final String getLabelByKey(Context context, String endpoint) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(endpoint, "endpoint");
        String string = context.getString(R.string.url_road_and_max_speed, new Object[]{endpoint});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…_and_max_speed, endpoint)");
        return string;
    }

    /**
     * Example: a url_config value C and the file name "x.json" give "Cx.json".
     */
    @Override
    public final String getMessageByKey(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.url_config));
        // Appended verbatim after url_config; the file name must include any needed separator.
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * fileName fills url_traject's format argument. getMessageByKey, by contrast, appends its file
     * name to the end.
     */
    @Override
    public final String getSubtitleByKey(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        String string = context.getString(R.string.url_traject, new Object[]{fileName});
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_traject, fileName)");
        return string;
    }

    /**
     * A plain read of url_lba_check.
     */
    @Override
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(R.string.url_lba_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.url_lba_check)");
        return string;
    }

    /**
     * Example: a url_lba_data_prod value D gives "D.gz".
     */
    @Override
    public final String getDescription(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.url_lba_data_prod));
        // The suffix is appended to the resource value, so the resource itself must not already
        // end in ".gz".
        sb.append(".gz");
        return sb.toString();
    }
}
