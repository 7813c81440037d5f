/*
 * Fills a closed-bridge dashboard row with a fixed icon and title, plus a progress bar and
 * subtitle that come from the bridge's remaining time. The constructor inflates the row layout
 * through the superclass and looks up the four views once. updateView sets the static parts first.
 * It then passes the item's bridge to CitsExtensionsKt.reportMinutesLeft, whose callback supplies
 * the progress values and the label.
 */
package nl.talririx.controllers.dashboard.cits;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.cits.CitsBridgeClosedItem;

public class CitsBridgeViewHolder extends ReportViewHolder {
    private static final String TAG = "a";

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;

    public CitsBridgeViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_cits);

        iconView = (ImageView) findView(R.id.imgIcon);
        titleView = (TextView) findView(R.id.lblDashboardTitle);
        subtitleView = (TextView) findView(R.id.lblSubtitle);
        progressBar = (ProgressBar) findView(R.id.progress);
    }

    @Override
    public final void updateView(ReportItem item, boolean showAnalytics) {
        // The cast throws ClassCastException if any other ReportItem subtype is bound to this
        // holder.
        CitsBridgeClosedItem citsItem = (CitsBridgeClosedItem) item;
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bridge_closed));
        titleView.setText(getString(R.string.cits_bridge_open));

        // Receives the current progress, its maximum and the label to show below the title
        CitsExtensionsKt.reportMinutesLeft(citsItem.bridge, itemView.getContext(), (current, max, label) -> {
            // The maximum is set before the progress because ProgressBar clamps progress to the
            // current maximum. With an old max of 10, setting progress 30 first would stick at 10
            // even after the max became 60.
            progressBar.setMax(max);
            progressBar.setProgress(current);
            subtitleView.setText(label);

            // The lambda must return a value to satisfy the Kotlin function interface it
            // implements.
            return null;
        });
    }
}
