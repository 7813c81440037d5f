/*
 * Reads a ReportType from an Intent. A null intent, or one lacking the key from
 * ReportType.getIntentExtraKey, yields OTHER; otherwise the "reportType" string extra is passed to
 * ReportType.valueOf.
 */
package nl.talririx.models.types;

import android.content.Intent;

public final class ReportTypeIntentReader {
    private ReportTypeIntentReader() {}

    public ReportTypeIntentReader(byte marker) {
        this();
    }

    public static final ReportType parseReportType(final Intent intent) {
        if (intent != null ? intent.hasExtra(ReportType.getIntentExtraKey()) : false) {
            if (intent == null) { throw new NullPointerException(); }
            final String stringExtra = intent.getStringExtra("reportType");
            return ReportType.valueOf(stringExtra);
        } else {
            return ReportType.OTHER;
        }
    }
}
