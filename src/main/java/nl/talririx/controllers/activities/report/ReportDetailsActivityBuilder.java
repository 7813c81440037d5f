/*
 * Builds the intent that opens ReportDetailsActivity_, carrying the report as a parcelable extra
 * and choosing how to launch it for a result.
 */
package nl.talririx.controllers.activities.report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class ReportDetailsActivityBuilder extends ActivityIntentBuilder<ReportDetailsActivityBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public ReportDetailsActivityBuilder(Context context) {
        super(context, ReportDetailsActivity_.class);
    }

    @Override
    public final PostActivityStarter startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
        return new PostActivityStarter(context);
    }

    public final ReportDetailsActivityBuilder setReport(BaseReport report) {
        // The key must match the one injectExtras_ reads back.
        return super.extra("mReport", report);
    }
}
