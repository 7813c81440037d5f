/*
 * Opens the link of a report when a button in MapAlertViewLBA is tapped. The report's isEnabled
 * flag decides between an external viewer and the in-app WebviewActivity_. All inputs are captured
 * at construction, so a click acts on the report and link that were current when the listener was
 * built.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;

final class LinkClickListener implements View.OnClickListener {
    final Lba               report;
    final String            link;
    final LbaCoordinateExt  coordinate;
    final MapAlertViewLBA   view;

    LinkClickListener(final MapAlertViewLBA view, final Lba report, final String link, final LbaCoordinateExt coordinate) {
        super();

        this.report = report;
        this.link = link;
        this.coordinate = coordinate;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Navigate direct or via WebView
        if (this.report.isEnabled()) {
            // The link goes to whatever app resolves ACTION_VIEW for the parsed Uri.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.link));
            this.view.getContext().startActivity(browserIntent);
        } else {
            this.view.getContext().startActivity(
                WebviewActivity_.createIntent(this.view.getContext(),
                    this.link,
                    this.coordinate,
                    "voorgrond"
                )
            );
        }
    }
}
