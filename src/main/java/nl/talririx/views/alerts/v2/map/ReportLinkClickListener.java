/*
 * Opens a report's link when the link button of MapAlertViewLBALandscape is tapped, as wired by
 * ReportsListener. Enabled reports go straight to an external ACTION_VIEW intent; others open in
 * WebviewActivity_ with the coordinate attached. The context comes from the parent listener's
 * landscape view, not from the clicked view.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;

final class ReportLinkClickListener implements View.OnClickListener {
    final Lba               report;
    final String            link;
    final LbaCoordinateExt  coordinate;
    final ReportsListener   parent;

    ReportLinkClickListener(final ReportsListener parent, final Lba report, final String link, final LbaCoordinateExt coordinate) {
        super();

        this.report = report;
        this.link = link;
        this.coordinate = coordinate;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Navigate direct or via WebView
        if (this.report.isEnabled()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.link));
            parent.landscape.getContext().startActivity(browserIntent);
        } else {
            // The fixed string passed here is the same one that LinkClickListener uses.
            parent.landscape.getContext().startActivity(
                WebviewActivity_.createIntent(parent.landscape.getContext(),
                    this.link,
                    this.coordinate,
                    "voorgrond"
                )
            );
        }
    }
}
