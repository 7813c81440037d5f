/*
 * Base holder for report rows. bind records the item's report, works out whether it differs from
 * the last one bound, sets a click handler that opens the detail screen, and hands the item and
 * that flag to the subclass's updateView.
 */
package nl.talririx.controllers.report;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.talririx.controllers.activities.report.ReportDetailsActivity_;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.items.report.ReportItem;

public abstract class ReportViewHolder<T extends ReportItem> extends BaseViewHolder<T> {

    protected final SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Report from the previous bind; it is null until the first bind.
     */
    public BaseReport report;

    @Override
    public final void bind(T listItem) {

        // Check if report is the same
        final boolean diffReport = !listItem.report.equals(report);
        report = listItem.report;

        itemView.setOnClickListener(v -> onItemClicked(listItem, v));

        // Update view
        updateView(listItem, diffReport);
    }

    protected abstract void updateView(T listItem, boolean diffReport);

    private void onItemClicked(ReportItem item, View v) {

        // Closed lanes have no detail view
        if (item.report instanceof CitsLaneClosed) {
            // Clicks on CitsLaneClosed reports are ignored and open no screen.
            return;
        }

        // Send intent with report to details view
        ReportDetailsActivity_.createIntentBuilder(getContext())
                .setReport(item.report)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }

    public ReportViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
