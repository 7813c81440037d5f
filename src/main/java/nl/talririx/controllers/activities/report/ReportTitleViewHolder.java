package nl.talririx.controllers.activities.report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

/**
 * Row holder for the report title item, keeping a reference to the owning
 * ReportMaximumSpeedActivity.
 */
public final class ReportTitleViewHolder extends RecyclerView.ViewHolder {
    final ReportMaximumSpeedActivity activity;
    /**
     * Constructs a new [ReportTitleViewHolder].

     * @param parent The view group the title item is inflated into
     */
    public ReportTitleViewHolder(ReportMaximumSpeedActivity reportMaximumSpeedActivity, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_title, parent, false));
        activity = reportMaximumSpeedActivity;
    }
}
