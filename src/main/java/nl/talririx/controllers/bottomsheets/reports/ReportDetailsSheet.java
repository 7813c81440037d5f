/*
 * Bottom sheet that shows the details of one map report. setReport stores the report and resets
 * the sheet's state. bindViews then picks the view holder for the report's concrete type, binds
 * it, adds its view to the sheet's root and reports the laid-out height through heightCallback. A
 * tap on the report goes to openReport, which either opens a linked page for Lba coordinate
 * reports or asks for storage write permission before sharing. setReport must be called before the
 * views are bound, or the sheet closes itself.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.controllers.reportdetails.AvgSpeedCheckHolder;
import nl.talririx.controllers.reportdetails.IncidentHolder;
import nl.talririx.controllers.reportdetails.LbaHolder;
import nl.talririx.controllers.reportdetails.PoliceHotspotHolder;
import nl.talririx.controllers.reportdetails.ReportViewHolder;
import nl.talririx.controllers.reportdetails.SpeedCamHolder;
import nl.talririx.controllers.reportdetails.SpeedTrapHolder;
import nl.talririx.controllers.reportdetails.TrafficJamHolder;
import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.mapevents.MapController;

public final class ReportDetailsSheet extends BottomSheetBase {
    /**
     * Optional listener for the measured height of the bound report view, called by
     * MeasureCallback after layout; if it is left null, no height is reported.
     */
    public Function1<? super Integer, Unit> heightCallback;
    private HashMap viewCache;
    private BaseReport report;
    private ReportViewHolder<?> reportView;
    /**
     * Passed to setCloseVisible when binding; setReport clears it.
     */
    private boolean loaded;
    private MapController pendingAd;

    /**
     * Static setter that swaps in a new report and clears pendingAd and loaded, so a reused sheet
     * carries no state over from the previous report. It takes effect on the next bindViews.
     */
    public static void setReport(ReportDetailsSheet sheet, BaseReport reportForDetails) {
        sheet.report = reportForDetails;
        sheet.pendingAd = null;
        sheet.loaded = false;
    }

    @Override
    public final void bindViews(View view) {
        ReportViewHolder<?> reportViewHolder;
        // The root view must be a ViewGroup, since it becomes the parent of the holder's item
        // view; any other root fails with a ClassCastException.
        ViewGroup container = (ViewGroup)view;
        BaseReport reportForDetails = report;
        // With no report there is nothing to show, so the sheet closes itself instead of staying
        // empty.
        if (reportForDetails == null) {
            this.dismissAllowingStateLoss();
            return;
        }
        // One listener is shared by whichever holder gets created; it captures this report, so a
        // tap on the details opens it.
        View.OnClickListener listener = new ReportClickListener(this, reportForDetails);
        // The first matching instanceof branch wins, so the order of these checks decides the
        // holder when a report matches more than one type.
        if (reportForDetails instanceof AvgSpeedCheck) {
            AvgSpeedCheckHolder avgSpeedCheckHolder = new AvgSpeedCheckHolder(container);
            avgSpeedCheckHolder.bind((BaseReport)reportForDetails.asAvgSpeedCheck(), listener);
            reportViewHolder = avgSpeedCheckHolder;
        } else if (reportForDetails instanceof PoliceHotspot) {
            PoliceHotspotHolder policeHotspotHolder = new PoliceHotspotHolder(container);
            policeHotspotHolder.bind((BaseReport)reportForDetails.asPoliceHotspot(), listener);
            reportViewHolder = policeHotspotHolder;
        } else if (reportForDetails instanceof Incident) {
            IncidentHolder incidentHolder = new IncidentHolder(container);
            incidentHolder.bind((BaseReport)reportForDetails.asIncident(), listener);
            reportViewHolder = incidentHolder;
        } else if (reportForDetails instanceof LbaCoordinateExt) {
            LbaHolder lbaHolder = new LbaHolder(container);
            lbaHolder.bind((BaseReport)reportForDetails.asLbaCoordinateExt(), listener);
            reportViewHolder = lbaHolder;
        } else if (reportForDetails instanceof SpeedCam) {
            SpeedCamHolder speedCamHolder = new SpeedCamHolder(container);
            speedCamHolder.bind((BaseReport)reportForDetails.asSpeedCam(), listener);
            reportViewHolder = speedCamHolder;
        } else if (reportForDetails instanceof SpeedTrap) {
            SpeedTrapHolder speedTrapHolder = new SpeedTrapHolder(container);
            speedTrapHolder.bind((BaseReport)reportForDetails.asSpeedTrap(), listener);
            reportViewHolder = speedTrapHolder;
        } else if (reportForDetails instanceof TrafficJam) {
            TrafficJamHolder trafficJamHolder = new TrafficJamHolder(container);
            trafficJamHolder.bind((BaseReport)reportForDetails.asTrafficJam(), listener);
            reportViewHolder = trafficJamHolder;
        } else {
            reportViewHolder = null;
        }
        if (reportViewHolder != null) {
            reportViewHolder.setCloseVisible(this.loaded);
            // The close control dismisses the sheet; the listener keeps the container along with
            // the sheet.
            reportViewHolder.setCloseListener(new DismissClickListener(this, container));
            // The view must be added before measuring. whenLaidOut waits for layout, so the
            // reported height is the real one.
            container.addView(reportViewHolder.itemView);
            View itemView = reportViewHolder.itemView;
            ViewVisibility.whenLaidOut(itemView, (Function0)new MeasureCallback(reportViewHolder, this, container));
        }
        // Stored even when null, so it replaces any holder from an earlier bind.
        reportView = reportViewHolder;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView runs first in every case; viewCache is cleared only when it exists.
        if (viewCache != null) {
            viewCache.clear();
            return ;
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_details;
    }

    @Override
    public final boolean shouldDim() {
        return false;
    }

    /**
     * Handles a tap on a report. LbaCoordinateExt reports go through their parent Lba: with no
     * parent or no zone string, nothing happens. If the parent is enabled, the zone opens as a URI
     * with an ACTION_VIEW intent; otherwise it opens in WebviewActivity_. Every other report type
     * is shared after storage write permission is granted, but only when the context is a
     * BaseActivity.
     */
    public static final void openReport(Context context, BaseReport baseReport) {
        if (baseReport instanceof LbaCoordinateExt) {
            Lba parentLba = baseReport.asLbaCoordinateExt().parentLba;
            if (parentLba == null) {
                return;
            }

            String url = parentLba.getZone();
            if (url != null) {
                if (parentLba.isEnabled()) {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the parsed URI.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return;
                }

                context.startActivity(WebviewActivity_.createIntent(context, url, baseReport.asLbaCoordinateExt(), "voorgrond"));
            }

            return;
        }
        // Any other context, such as an application context, makes the tap do nothing.
        if (context instanceof BaseActivity) {
            PermissionRequester
                    .requestPermissions((Activity)context, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback(context , baseReport));
        }
    }
}
