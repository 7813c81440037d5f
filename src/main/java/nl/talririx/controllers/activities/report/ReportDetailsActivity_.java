/*
 * Fills in ReportDetailsActivity's dependencies before it runs. onCreate creates the speed cam
 * reporter and report sender, reads the report extra, then sets the layout; every setContentView
 * variant notifies onViewChanged, which binds the views, hooks up the back button and calls
 * showReport. A new intent given to setIntent re-reads the report extra.
 */
package nl.talririx.controllers.activities.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;
import nl.talririx.util.ReportSenderImpl;
import nl.talririx.views.MapWrapperLayout;
import nl.talririx.views.ReportDetailsView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportDetailsActivity_
        extends ReportDetailsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while super.onCreate runs, so listeners registered
        // then land here; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        reportManager = LocalSpeedCamReporter.create(this);
        reportSettings = ReportSenderImpl.create(this);
        // Read before super.onCreate so report is set before anything downstream uses it.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; this triggers onViewChanged and therefore
        // showReport.
        setContentView(R.layout.activity_report_details);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each overload re-runs onViewChanged, so every content change rebinds the views and calls
     * showReport again.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportDetailsActivityBuilder createIntentBuilder(Context context) {
        return new ReportDetailsActivityBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mapWrapper = (MapWrapperLayout) hasViews.internalFindViewById(R.id.mapContainer);
        reportDetails = (ReportDetailsView) hasViews.internalFindViewById(R.id.reportDetails);
        titleView = (TextView) hasViews.internalFindViewById(android.R.id.title);
        {
            View view = hasViews.internalFindViewById(R.id.backButton);
            // The back button is optional in the layout; without it only system back leaves.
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
        // Without extras, report keeps its current value, null on first creation.
        if (extras_ == null) return;
        if (extras_.containsKey("mReport")) {
            report = (BaseReport) extras_.getParcelable("mReport");
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the report from the new intent; the screen is not shown again.
        injectExtras_();
    }
}
