/*
 * Report categories, each tied to a string resource for its display label, or to -1 when it has
 * none.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;

import nl.talririx.fmcore.StringRes;

public enum ReportType {
    FLITSER(StringRes.report_type_flitser),
    FILE(StringRes.report_type_file),
    TRAJECTCONTROLE(StringRes.report_type_trajectcontrole),
    FLITSPAAL(StringRes.report_type_flitspaal),
    POLICEHOTSPOT(StringRes.report_type_policehotspot),
    LBA(-1),
    BASEMELDING(-1),
    INCIDENT(StringRes.report_type_incident),
    DANGERZONE(StringRes.report_type_dangerzone),
    CITS_BRIDE_CLOSED(StringRes.report_type_cits_bride_closed),
    CITS_SPEED_ADVICE(StringRes.report_type_cits_speed_advice),
    CITS_WEATHER(StringRes.report_type_cits_weather),
    CITS_LANE_CLOSED(StringRes.report_type_cits_lane_closed),
    PARKED_LOCATION(-1);

    /**
     * String resource id, or -1 for LBA, BASEMELDING and PARKED_LOCATION.
     */
    int resId;

    public final String getLabel(Context context) {
        // Returns an empty string for unlabelled types or a null context instead of calling
        // getString.
        return this.resId != -1 && context != null ?context.getString(this.resId):"";
    }

    ReportType(int resId) {
        this.resId = resId;
    }
}
