package nl.talririx.controllers.activities.report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import nl.talririx.fmcore.data.model.reports.BaseReport;

/**
 * Builds the launch intent for ReportDetailsActivity_. The report travels as the "mReport"
 * parcelable extra.
 */
public final class ReportDetailsActivityBuilder extends org.androidannotations.api.a.a_2<ReportDetailsActivityBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public ReportDetailsActivityBuilder(Context context) {
        super(context, ReportDetailsActivity_.class);
    }

    @Override
    public final org.androidannotations.api.a.e_2 a() {
        // A support fragment wins, then a framework fragment, then an Activity context; any other
        // context uses plain startActivity. Request code -1 asks for no result.
        if (supportFragment != null) {
            supportFragment.startActivityForResult(c, -1);
        } else if (fragment != null) {
            fragment.startActivityForResult(c, -1, a);
        } else if (b instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) b), c, -1, a);
        } else {
            b.startActivity(c, a);
        }
        return new org.androidannotations.api.a.e_2(b);
    }

    public final ReportDetailsActivityBuilder setReport(BaseReport report) {
        return super.a("mReport", report);
    }
}
