package nl.talririx.controllers.activities.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter_;
import nl.talririx.util.ReportSenderImpl_;
import nl.talririx.views.MapWrapperLayout;
import nl.talririx.views.ReportDetailsView;

/**
 * The concrete activity to launch. It supplies beans, the report extra and view bindings for
 * ReportDetailsActivity.
 */
public final class ReportDetailsActivity_
        extends ReportDetailsActivity
        implements org.androidannotations.api.b.a_2, org.androidannotations.api.b.b_2 {

    private final org.androidannotations.api.b.c_2 onViewChangedNotifier_ = new org.androidannotations.api.b.c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Beans and the report extra are set before super.onCreate. setContentView comes last, so
        // view binding and showReport already see them.
        org.androidannotations.api.b.c_2 previousNotifier = org.androidannotations.api.b.c_2.a(onViewChangedNotifier_);
        org.androidannotations.api.b.c_2.a((org.androidannotations.api.b.b_2) this);
        reportManager = LocalSpeedCamReporter_.getInstance_(this);
        reportSettings = ReportSenderImpl_.getInstance_(this);
        injectExtras_();
        super.onCreate(savedInstanceState);
        org.androidannotations.api.b.c_2.a(previousNotifier);
        // Triggers the view binding below, which ends in showReport.
        setContentView(R.layout.activity_report_details);
    }

    @Override
    public final <T extends View> T b_(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the view is set, so binding runs whichever
        // one is used.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    public static ReportDetailsActivityBuilder createIntentBuilder(Context context) {
        return new ReportDetailsActivityBuilder(context);
    }

    /**
     * Looks up the views, wires the back button, then shows the report. Runs after each
     * setContentView.
     */
    @Override
    public final void a(org.androidannotations.api.b.a_2 hasViews) {
        mapWrapper = (MapWrapperLayout) hasViews.b_(R.id.mapContainer);
        reportDetails = (ReportDetailsView) hasViews.b_(R.id.reportDetails);
        titleView = (TextView) hasViews.b_(android.R.id.title);
        {
            View view = hasViews.b_(R.id.backButton);
            // Layouts without a back button are allowed.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportDetailsActivity_.this.finish();
                    }
                });
            }
        }
        showReport();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, report keeps its current value, which is null on a fresh launch.
        if (extras_ == null) return;
        // This key must match the one written by ReportDetailsActivityBuilder.setReport.
        if (extras_.containsKey("mReport")) {
            report = (BaseReport) extras_.getParcelable("mReport");
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, so report follows it.
        super.setIntent(newIntent);
        injectExtras_();
    }
}
