/*
 * Fills the common details layout for an average-speed-check report: a fixed title, the report's
 * description as content, and a summary string formatted from the section length and the maximum
 * speed.
 */
package nl.talririx.controllers.reportdetails;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class AvgSpeedCheckHolder extends ReportViewHolder {
    public AvgSpeedCheckHolder( ViewGroup parent ) {
        super( parent, R.layout.view_details_common );
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        AvgSpeedCheck vh = (AvgSpeedCheck) report;
        titleView.setText(R.string.common_trajectcontrole);
        Resources resources = itemView.getResources();

        contentView.setText( vh.description );
        resources.getString(R.string.avg_speed_check_summary);
        // Both numbers go into the format as plain strings, e.g. a length of 4200 and a max speed
        // of 100 appear as "4200" and "100".
        summaryView.setText(resources.getString(R.string.avg_speed_check_summary, String.valueOf( vh.lengthInMeters ), String.valueOf( vh.getMaxSpeed() )) );
    }
}
