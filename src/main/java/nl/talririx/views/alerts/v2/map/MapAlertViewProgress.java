/*
 * Shows progress along the current report in a RelativeLayout: an average-speed check or traffic
 * jam trajectory report, or a closed bridge. The caller assigns the package-private report and
 * location fields, then calls updateReport. updateReport sets icons, texts and visibilities at
 * once. For trajectory reports it then computes progress in the background and applies it on the
 * UI thread. For a closed bridge, a callback passed to reportMinutesLeft fills in the progress bar
 * and subtitle. Child views are found through a per-instance cache keyed by view id.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.ProgressResult;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsBridgeClosed;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.services.route.RouteService;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.SimpleProgressBar;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

import org.jetbrains.anko.Sdk15PropertiesKt;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class MapAlertViewProgress extends RelativeLayout {
    /**
     * Maps a view id to the view found for it. It is created on first lookup and holds null for
     * ids that findViewById could not resolve.
     */
    private HashMap _$_findViewCache;

    /**
     * Report to display; when it is null, the next updateReport hides this layout.
     */
    BaseReport report;
    /**
     * Last known position; while it is null, updateReport leaves all views as they are.
     */
    Location location;

    public MapAlertViewProgress(Context context) {
        super(context);
        // Both constructors inflate the same layout into this view, so the cached lookups below
        // can find every child id.
        inflate(getContext(), R.layout.view_alert_v2_map_progress, this);
    }

    public MapAlertViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_alert_v2_map_progress, this);
    }

    /**
     * The checks run in order: a null report sets this layout to GONE, and a null location returns
     * with nothing changed. A report that is neither a trajectory report nor a closed bridge also
     * changes nothing. This method only ever sets this layout's own visibility to GONE; making it
     * visible again is left to the caller.
     */
    public final void updateReport() {
        BaseReport baseReport = this.report;

        if (baseReport == null) {
            setVisibility(View.GONE);
            return;
        }

        Location location = this.location;
        if (location == null)
            return;

        if (baseReport instanceof BaseTrajectReport) {
            BaseTrajectReport report = baseReport.asTrajectReport();

            // A positive level shows that number in place of the icon; for example, 100 shows
            // "100" and hides reportIcon. Zero or less shows the coloured report icon instead.
            int limit = ReportHelpersKt.getReportLevel(report);

            if (limit > 0) {
                {
                    TextView reportMaxSpeed = (TextView) _$_findCachedViewById(ViewIds.reportMaxSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
                    reportMaxSpeed.setVisibility(View.VISIBLE);
                }

                {
                    CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                    Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
                    reportIcon.setVisibility(View.GONE);
                }

                {
                    NightmodeImageView laneClosedIcon = (NightmodeImageView) _$_findCachedViewById(ViewIds.laneClosedIcon);
                    Intrinsics.checkExpressionValueIsNotNull(laneClosedIcon, "laneClosedIcon");
                    laneClosedIcon.setVisibility(View.GONE);
                }

                {
                    TextView reportMaxSpeed = (TextView) _$_findCachedViewById(ViewIds.reportMaxSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
                    reportMaxSpeed.setText(String.valueOf(limit));
                }
            }
            else {
                {
                    // For no positive level, the icon gets its background colour and image from
                    // the report.
                    TextView reportMaxSpeed = (TextView) _$_findCachedViewById(ViewIds.reportMaxSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
                    reportMaxSpeed.setVisibility(View.GONE);
                }

                {
                    CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                    Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
                    reportIcon.setVisibility(View.VISIBLE);
                }

                {
                    NightmodeImageView laneClosedIcon = (NightmodeImageView) _$_findCachedViewById(ViewIds.laneClosedIcon);
                    Intrinsics.checkExpressionValueIsNotNull(laneClosedIcon, "laneClosedIcon");
                    laneClosedIcon.setVisibility(View.GONE);
                }

                {
                    CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                    Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
                    // getColor returns a colour resource id, which ContextCompat resolves to a
                    // colour value before it is applied.
                    Sdk15PropertiesKt.setBackgroundColor((View) reportIcon, ContextCompat.getColor(getContext(), report.getColor()));
                }

                {
                    CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                    reportIcon.setImageResource(report.getIconRes());
                }
            }

            if (report instanceof AvgSpeedCheck) {
                // reportSubtitle is null-checked here rather than asserted, so a layout without it
                // is skipped instead of throwing.
                NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportSubtitle);
                if (reportTitle != null)
                    reportTitle.setText(getContext().getString(R.string.common_avg_speed));

                if (((AvgSpeedCheck)report).enabled) {
                    NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(avgSpeed, "avgSpeed");
                    // Shows ReportState.getCount() with the speed unit. With a count of 112 and a
                    // level of 100 the text turns to the warning colour. A count of exactly 100
                    // passes null, which clears the override. When the level is 0 or less, any
                    // positive count is above it and gets the warning colour.
                    avgSpeed.setText(ReportState.getCount() + " " + getContext().getString(R.string.common_kmu));

                    if (ReportState.getCount() > limit) {
                        ((NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed)).setTextColorOverride(Integer.valueOf(getResources().getColor(R.color.warning_color)));
                    }
                    else {
                        ((NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed)).setTextColorOverride(null);
                    }
                }
                else {
                    // For a disabled check no speed text is set; one of two tunnel drawables is
                    // put at the left, chosen by HmpHistory.isPaused().
                    if (HmpHistory.isPaused()) {
                        NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
                        avgSpeed.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.tunnel_icon_nachtmodus), null, null, null);
                    }
                    else {
                        NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
                        avgSpeed.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.tunnel_icon_dagmodus), null, null, null);
                    }
                }

                {
                    // Both the enabled and disabled branches end with avgSpeed visible.
                    NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
                    Intrinsics.checkExpressionValueIsNotNull(avgSpeed, "avgSpeed");
                    avgSpeed.setVisibility(View.VISIBLE);
                }
            }
            else if (report instanceof TrafficJam) {
                // The subtitle joins the formatted length and the jam's label with " - ". With
                // both present it reads "<length> - <label>". If either is null or empty, no
                // separator is added, and with both missing the subtitle is set to "".
                String detail = report.asTrafficJam().detail;

                TrafficJam jam = report.asTrafficJam();
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                String trafficJamTitle = jam.getLabel(context);

                String trafficTitle = "";
                if (detail != null && detail.length() > 0) {
                    trafficTitle += getContext().getString(R.string.common_length_km, detail);
                }

                if (trafficJamTitle != null && trafficJamTitle.length() > 0) {
                    if (trafficTitle.length() > 0)
                        trafficTitle += " - ";
                    trafficTitle += trafficJamTitle;
                }

                NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportSubtitle);

                if (reportTitle != null) {
                    reportTitle.setText(trafficTitle);
                }

                // Traffic jams do not use the speed line.
                NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
                Intrinsics.checkExpressionValueIsNotNull(avgSpeed, "avgSpeed");
                avgSpeed.setVisibility(View.GONE);
            }

            // The background task reads this local snapshot, so reassigning the location field
            // while the task runs does not change the computation.
            Location currentLocation = location;

            // Compute the progress in the background, then update the views on the UI thread
            AsyncKt.doAsync(this, (Function1)new Function1() {
                @Override
                public Object invoke(Object receiver) {
                    AnkoAsyncContext receiver2 = (AnkoAsyncContext)receiver;
                    Intrinsics.checkParameterIsNotNull(receiver2, "$receiver");
                    RouteService routeService = RouteService.getInstance(getContext());
                    Intrinsics.checkExpressionValueIsNotNull(routeService, "TalririxRouteService_.getInstance_(context)");
                    // Runs off the UI thread. It computes distances for the report from the
                    // snapshot location and the route service's current route.
                    ProgressResult result = ReportHelpersKt.updateTrajectDistances(report, currentLocation, routeService.getCurrentRoute());

                    // Anko runs this only if the view, which doAsync holds weakly, still exists. A
                    // view that has been collected is never touched.
                    AsyncKt.uiThread(receiver2, (Function1)new Function1() {
                        @Override
                        public Object invoke(Object target) {
                            MapAlertViewProgress it = (MapAlertViewProgress)target;
                            Intrinsics.checkParameterIsNotNull(it, "it");

                            // With no result, the progress bar and title keep their previous
                            // values. Route-based figures take priority when hasRouteResult is
                            // set; otherwise the plain figures are used.
                            if (result.hasResult) {
                                float remaining = result.hasRouteResult ? result.remainingProgressForRoute : result.remainingProgress;
                                float current = result.hasRouteResult ? result.currentProgressForRoute : result.currentProgress;
                                float max = result.hasRouteResult ? result.maxProgressForRoute : result.maxProgress;

                                SimpleProgressBar percent = (SimpleProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                                percent.setProgress(current, max);

                                if (report instanceof TrafficJam) {
                                    // The cast truncates toward zero: 0.9 becomes 0 and shows the
                                    // end-of-delay text, while 12.7 shows "12 min".
                                    int remainingInt = (int)remaining;

                                    if (remainingInt == 0) {
                                        NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportTitle);
                                        Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                                        reportTitle.setText(getContext().getString(R.string.end_of_delay));
                                    }
                                    else {
                                        NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportTitle);
                                        Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                                        reportTitle.setText(getContext().getString(R.string.traject_report_x_left, String.valueOf(remainingInt) + " min"));
                                    }
                                }
                                else if (report instanceof AvgSpeedCheck) {
                                    NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportTitle);
                                    Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
                                    // Remaining distance is rounded to the nearest multiple of 25
                                    // before formatting. 1012 / 25 = 40.48 rounds to 40 and gives
                                    // 1000; 1013 / 25 = 40.52 rounds to 41 and gives 1025.
                                    reportTitle.setText(getContext().getString(R.string.traject_report_x_left, SpeedFormatter.formatDistance(getContext(), Math.round(remaining / 25) * 25)));
                                }
                            }

                            return Unit.INSTANCE;
                        }
                    });

                    return Unit.INSTANCE;
                }
            });
        }
        else if (CitsExtensionsKt.isBridgeClosed(baseReport)) {
            // The bridge branch sets a fixed layout: speed texts hidden, the bridge drawable as
            // icon, and a fixed title. The progress bar and subtitle come only from the callback
            // below.
            final CitsBridgeClosed report = CitsExtensionsKt.asBridgeClosed(baseReport);

            NightmodeTextView avgSpeed = (NightmodeTextView) _$_findCachedViewById(ViewIds.avgSpeed);
            Intrinsics.checkExpressionValueIsNotNull(avgSpeed, "avgSpeed");
            avgSpeed.setVisibility(View.GONE);

            {
                TextView reportMaxSpeed = (TextView) _$_findCachedViewById(ViewIds.reportMaxSpeed);
                Intrinsics.checkExpressionValueIsNotNull(reportMaxSpeed, "reportMaxSpeed");
                reportMaxSpeed.setVisibility(View.GONE);
            }

            {
                CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                Intrinsics.checkExpressionValueIsNotNull(reportIcon, "reportIcon");
                reportIcon.setVisibility(View.VISIBLE);
            }

            {
                NightmodeImageView laneClosedIcon = (NightmodeImageView) _$_findCachedViewById(ViewIds.laneClosedIcon);
                Intrinsics.checkExpressionValueIsNotNull(laneClosedIcon, "laneClosedIcon");
                laneClosedIcon.setVisibility(View.GONE);
            }

            {
                CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) _$_findCachedViewById(ViewIds.reportIcon);
                reportIcon.setImageResource(R.drawable.ic_bridge_closed);
            }

            NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportTitle);
            Intrinsics.checkExpressionValueIsNotNull(reportTitle, "reportTitle");
            reportTitle.setText(getContext().getString(R.string.cits_bridge_open));

            Function3 callback = new Function3() {
                @Override
                public Object invoke(Object p1, Object p2, Object p3) {
                    // The first two ints go to setProgress in the same order as current and max
                    // above. The text must be non-null, or the parameter check throws.
                    int progressValue = ((Number)p1).intValue();
                    int secondaryProgressValue = ((Number)p2).intValue();
                    String text = (String)p3;
                    Intrinsics.checkParameterIsNotNull(text, "text");

                    SimpleProgressBar percent = (SimpleProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                    percent.setProgress(progressValue, secondaryProgressValue);

                    NightmodeTextView reportTitle = (NightmodeTextView) _$_findCachedViewById(ViewIds.reportSubtitle);
                    if (reportTitle != null)
                        reportTitle.setText(text);
                    return Unit.INSTANCE;
                }
            };

            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // The progress bar and subtitle change only when reportMinutesLeft invokes the
            // callback.
            CitsExtensionsKt.reportMinutesLeft(report, context, callback);
        }
    }

    /**
     * A hit returns the cached view without searching; for example, a second call for avgSpeed
     * reuses the first result. A miss calls findViewById and stores the result, even when it is
     * null. Because a stored null reads the same as a miss, such ids are searched again on every
     * call.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null)
            this._$_findViewCache = new HashMap();

        View view = (View)this._$_findViewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
