/*
 * Reacts to each emission of the alerted-reports bus, which MapAlertViewLBALandscape subscribes to
 * while attached, and keeps only the last report in the collection. If that report is missing or
 * is not an LbaCoordinateExt, the landscape view is hidden. Otherwise the summary, link button,
 * priority label and close button are filled and the view is shown. Button taps are passed to
 * ReportLinkClickListener and CloseClickListener, which both hold this listener to reach the
 * view's context.
 */
package nl.talririx.views.alerts.v2.map;

import android.view.View;

import rx.functions.Action1;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.views.nightmode.NightmodeButton;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * This class is responsible for updating the UI.
 * Will also handle the click listener, if needed
 */
final class ReportsListener implements Action1 {
    final MapAlertViewLBALandscape landscape;

    ReportsListener(MapAlertViewLBALandscape landscape) {
        this.landscape = landscape;
    }

    /**
     * The payload arrives untyped; a value that is not a Collection makes the cast below throw
     * ClassCastException.
     */
    @Override
    public void call(final Object reports) {
        final Collection<?> alertedReports = (Collection<?>) reports;

        // Only handle one report at a time
        Object lastItem;
        // A List gives its last element by index, and any other collection is walked to its end.
        // An empty collection of either kind leaves lastItem null, which hides the view.
        if (alertedReports instanceof List) {
            List<?> list = (List<?>) alertedReports;
            lastItem = list.isEmpty() ? null : list.get(list.size() - 1);
        } else {
            lastItem = null;
            Iterator<?> iterator = alertedReports.iterator();
            while (iterator.hasNext()) {
                lastItem = iterator.next();
            }
        }
        final AlertedReport alertedReport = (AlertedReport) lastItem;

        // Check if we have all required data
        if (alertedReport == null || !(alertedReport.report instanceof LbaCoordinateExt)) {
            // Make myself invisible
            landscape.setVisibility(View.GONE);

            // Return
            return;
        }

        // Convert to proper class
        final LbaCoordinateExt coordinate = alertedReport.report.asLbaCoordinateExt();
        // parentLba may be null here; in that case no link is offered and the priority label stays
        // visible.
        final Lba report = coordinate.parentLba;

        // Link
        String link = null;
        if (report != null) {
            link = report.getZone();
            if (link != null) {
                // For example, a zone of "" becomes null, so the link button is hidden.
                link = (link.length() > 0) ? link : null;
            }
        }

        if (link == null) {
            ((NightmodeButton) landscape.findCachedView(ViewIds.lbaButton)).setVisibility(View.GONE);
        } else {
            ((NightmodeButton) landscape.findCachedView(ViewIds.lbaButton)).setVisibility(View.VISIBLE);
            ((NightmodeButton) landscape.findCachedView(ViewIds.lbaButton)).setOnClickListener(new ReportLinkClickListener(this, report, link, coordinate));
        }

        // Text
        ((NightmodeTextView) landscape.findCachedView(ViewIds.lbaContent)).setText(coordinate.getSummary(landscape.getContext()));

        // Label
        ((NightmodeTextView) landscape.findCachedView(ViewIds.lbaLabel)).setVisibility(((report != null) && report.getPriority() == 1L) ? View.GONE : View.VISIBLE);

        // Close button
        ((NightmodeImageView) landscape.findCachedView(ViewIds.lbaCloseButton)).setVisibility(View.VISIBLE);
        ((NightmodeImageView) landscape.findCachedView(ViewIds.lbaCloseButton)).setOnClickListener(new CloseClickListener(this, coordinate));


        // Visible
        landscape.setVisibility(View.VISIBLE);
    }
}
