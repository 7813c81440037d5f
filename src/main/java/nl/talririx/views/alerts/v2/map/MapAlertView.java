/*
 * Shows one alert banner over the map for the last active report in the alerted-report list,
 * picking one of three child views and sliding the banner in or out. While attached, it listens to
 * the report bus and the location bus, and each emission stores the new alert or location and
 * calls updateAlert. updateAlert decides visibility, starts the lazily built enter or exit
 * animator, and routes the report to one child through showInView. Every translation change is
 * posted on BusAlertViewEvents as the banner's bottom offset. A swipe or the close button removes
 * the report through ReportAlertServiceImpl.
 */
package nl.talririx.views.alerts.v2.map;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import rx.functions.Action1;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.SwipeListener;
import nl.talririx.views.alerts.v2.NotificationInfo;
import nl.talririx.views.nightmode.NightmodeImageView;

public final class MapAlertView extends RelativeLayout {
    /**
     * These are property references for the two lazy animators, exit first and then enter.
     */
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MapAlertView.class), "exitAnimator",
                    "getExitAnimator()Landroid/animation/Animator;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MapAlertView.class), "enterAnimator",
                    "getEnterAnimator()Landroid/animation/ValueAnimator;"))};

    /**
     * Both animator factories read this as the slide distance, and the touch handlers ignore
     * events below this y.
     */
    final float heightWithShadow;
    /**
     * setTranslationY subtracts this, so the posted offset is measured from the toolbar's bottom
     * edge.
     */
    private final float toolbarHeight;
    /**
     * The bus subscriptions from onAttachedToWindow are kept here so onDetachedFromWindow can drop
     * them together.
     */
    private final SubscriptionGroup disposables;
    private final GestureDetectorCompat gestureDetector;
    /**
     * This is null when no report is active. It is replaced only when the active report changes,
     * so its isNewReport flag survives repeated emissions of the same report.
     */
    private NotificationInfo alert;
    private final MapAlertViewAhead aheadView;
    private final MapAlertViewProgress progressView;
    private final MapAlertViewLBA lbaView;
    private final Lazy exitAnimator$delegate;
    private final Lazy enterAnimator$delegate;
    /**
     * This stays null until the first location arrives, and updateAlert does nothing while it is
     * null.
     */
    private Location lastLocation;
    /**
     * Shared by the close button and swipe gestures. It removes the current report from
     * ReportAlertServiceImpl and does nothing when there is no alert or the alert has no report.
     */
    private final Runnable dismissAction;
    /**
     * It starts true, so updateAlert keeps the banner GONE until the flag is cleared.
     */
    public boolean hidden;
    private HashMap viewCache;

    public MapAlertView(Context context) {
        this(context, null);
    }

    public MapAlertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.disposables = new SubscriptionGroup();
        this.heightWithShadow = this.getContext().getResources().getDimension(R.dimen.map_alert_view_height_with_shadow);
        this.toolbarHeight = this.getResources().getDimension(R.dimen.default_toolbar_height);
        this.gestureDetector = new GestureDetectorCompat(this.getContext(), new SwipeListener(true));
        this.aheadView = new MapAlertViewAhead(this.getContext());
        this.progressView = new MapAlertViewProgress(this.getContext());
        this.lbaView = new MapAlertViewLBA(this.getContext());
        this.dismissAction = new Runnable() {
            public final void run() {
                NotificationInfo n = MapAlertView.this.alert;
                if (n != null) {
                    BaseReport r = n.report;
                    if (r != null) {
                        ReportAlertServiceImpl.getInstance(MapAlertView.this.getContext()).removeReport(r);
                    }
                }
            }
        };
        this.hidden = true;
        // Inflation must come before the findCachedView lookups below, because alertContainer and
        // closeButton come from this layout.
        View.inflate(this.getContext(), R.layout.view_alert_v2_map, this);
        // All three children start GONE, and showInView() makes one of them visible.
        this.aheadView.setVisibility(View.GONE);
        ((FrameLayout) this.findCachedView(ViewIds.alertContainer)).addView(this.aheadView);
        this.progressView.setVisibility(View.GONE);
        ((FrameLayout) this.findCachedView(ViewIds.alertContainer)).addView(this.progressView);
        this.lbaView.setVisibility(View.GONE);
        ((FrameLayout) this.findCachedView(ViewIds.alertContainer)).addView(this.lbaView);
        ((NightmodeImageView) this.findCachedView(ViewIds.closeButton)).setOnClickListener(new OnClickListener() {
            public final void onClick(View clicked) {
                MapAlertView.this.dismissAction.run();
                // A rateClickTime of -1 takes the next updateAlert() past the 30-second recheck
                // window, so the banner can animate out straight away.
                aheadView.rateClickTime = -1L;
            }
        });
        // This runs the overridden setVisibility, which also posts a zero offset outside edit
        // mode.
        this.setVisibility(View.GONE);
        // Each factory runs on first access, and every later access returns the same animator, so
        // the isRunning check in updateAlert sees the one that was started.
        this.exitAnimator$delegate = LazyKt.lazy(new HideAnimatorFactory(this));
        this.enterAnimator$delegate = LazyKt.lazy(new ShowAnimatorFactory(this));
    }

    /**
     * When there is an alert to show (an LBA report only in portrait), it makes the banner visible
     * and then routes the report to a child view. Otherwise it either rechecks after a second,
     * while within 30 seconds of rateClickTime, or starts the exit animator on a visible banner.
     */
    public final void updateAlert() {
        if (this.hidden) {
            this.setVisibility(View.GONE);
            this.setClickable(false);
            this.setFocusable(false);
        } else if (!ScreenUtils.isScreenLocked()) {
            Location location = this.lastLocation;
            if (location == null) {
                return;
            }
            NotificationInfo n = this.alert;
            // An LBA report in landscape falls through to the hide branch, as if there were no
            // alert.
            if (n != null && (!(n.report instanceof LbaCoordinateExt) || OrientationUtils.isPortrait(this.getContext()))) {
                if (n.isNewReport) {
                    // 0 is View.VISIBLE. The enter animator only starts on a banner that is not
                    // showing, but the flag is cleared either way, so later calls take the else
                    // branch.
                    if (this.getVisibility() != 0) {
                        this.getEnterAnimator().start();
                    }

                    n.isNewReport = false;
                } else {
                    this.setVisibility(View.VISIBLE);
                }

                // Order matters here: a report that isRelevant accepts goes to progressView before
                // the LBA and lane-closure checks are reached.
                if (isRelevant(n.report, location)) {
                    this.showInView(this.progressView, location, n.report);
                } else if (n.report instanceof LbaCoordinateExt) {
                    this.showInView(this.lbaView, location, n.report);
                } else {
                    if (n.report instanceof CitsLaneClosed) {
                        BaseReport report = n.report;
                        CitsLaneClosed laneClosed;
                        if (report instanceof CitsLaneClosed) {
                            laneClosed = (CitsLaneClosed) report;
                        } else {
                            laneClosed = null;
                        }

                        if (laneClosed == null) {
                            return;
                        }

                        // A partial closure whose location isMovingAway accepts is deactivated and
                        // has its partial flag cleared, and the method returns without touching
                        // the children. A later call with the same report then shows it in
                        // aheadView.
                        if (laneClosed.isPartial) {
                            Location closureLocation = laneClosed.getLocation();
                            if (closureLocation != null && LocationUtilsKt.isMovingAway(closureLocation)) {
                                ReportAlertServiceImpl.getInstance(this.getContext()).deactivateReport(laneClosed);
                                laneClosed.isPartial = false;
                                return;
                            }
                        }

                        this.showInView(this.aheadView, location, laneClosed);
                    } else {
                        this.showInView(this.aheadView, location, n.report);
                    }

                }
            } else if (Math.abs(SystemClock.elapsedRealtime() - this.aheadView.rateClickTime) <= TimeUnit.SECONDS.toMillis(30L)) {
                // the alert was shown recently, so check again a second later instead of hiding it
                this.postDelayed(new Runnable() {
                    public final void run() {
                        MapAlertView.this.updateAlert();
                    }
                }, 1000L);
            } else if (this.getVisibility() == 0 && !this.getExitAnimator().isRunning()) {
                this.getExitAnimator().start();
            }
        }
    }

    /**
     * When view is one of the three children, exactly that child ends up VISIBLE and receives
     * data. aheadView and progressView get the report and location; lbaView gets only the report
     * as an LBA coordinate. Any other view hides all three and updates nothing.
     */
    private final void showInView(View view, Location location, BaseReport report) {
        this.aheadView.setVisibility(Intrinsics.areEqual(this.aheadView, view) ? View.VISIBLE : View.GONE);
        this.lbaView.setVisibility(Intrinsics.areEqual(this.lbaView, view) ? View.VISIBLE : View.GONE);
        this.progressView.setVisibility(Intrinsics.areEqual(this.progressView, view) ? View.VISIBLE : View.GONE);
        if (Intrinsics.areEqual(view, this.aheadView)) {
            this.aheadView.setReport(report);
            this.aheadView.location = location;
            this.aheadView.updateView();
        } else if (Intrinsics.areEqual(view, this.lbaView)) {
            this.lbaView.lbaCoordinate = report.asLbaCoordinateExt();
            this.lbaView.updateContent();
        } else if (Intrinsics.areEqual(view, this.progressView)) {
            this.progressView.report = report;
            this.progressView.location = location;
            this.progressView.updateReport();
        }

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            // The subscriptions are skipped in the layout editor. Each attach adds fresh ones,
            // which detaching removes.
            this.disposables.track(NotificationBuses.getBusAlertedReports().subscribe(new Action1() {
                public final void call(Object value) {
                    Collection it = (Collection) value;
                    AlertedReport lastActive = null;
                    Iterator iterator = it.iterator();

                    Object element;
                    AlertedReport candidate;
                    // The loop keeps the last active element, so with [active A, inactive B,
                    // active C] the banner shows C.
                    while (iterator.hasNext()) {
                        element = iterator.next();
                        candidate = (AlertedReport) element;
                        if (candidate.isActive()) {
                            lastActive = (AlertedReport) element;
                        }

                    }

                    AlertedReport report = lastActive;
                    final BaseReport activeReport;
                    if (report != null) {
                        activeReport = report.report;
                    } else {
                        activeReport = null;
                    }
                    if (activeReport == null) {
                        MapAlertView.this.alert = null;
                    } else {
                        NotificationInfo current = MapAlertView.this.alert;
                        BaseReport currentReport;
                        if (current != null) {
                            currentReport = current.report;
                        } else {
                            currentReport = null;
                        }

                        // For an equal report the current NotificationInfo is kept, so its cleared
                        // isNewReport flag stays cleared and the enter animation does not replay
                        // on each emission. A null alert never matches here, because activeReport
                        // is non-null.
                        if (!Intrinsics.areEqual(activeReport, currentReport)) {
                            MapAlertView.this.alert = new NotificationInfo(activeReport);
                        }
                    }

                    MapAlertView.this.updateAlert();
                }
            }));
            this.disposables.track(LocationBuses.getBus25M().subscribe(new Action1() {
                public final void call(Object value) {
                    Location location = (Location) value;
                    // The first location is what lets updateAlert get past its null-location
                    // return.
                    MapAlertView.this.lastLocation = location;
                    MapAlertView.this.updateAlert();
                }
            }));
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!this.isInEditMode()) {
            this.setSystemUiVisibility(visibility == 0 ? 4 : 0);
            if (visibility == 8) {
                BusAlertViewEvents.getBusAlertViewTranslateY().post(Float.valueOf(0.0F));
            } else {
                this.setTranslationY(this.getTranslationY());
            }

        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.disposables.unsubscribeAll();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch below the banner returns false at once, so it is neither intercepted nor seen by
        // the gesture detector.
        if (ev != null && ev.getY() > this.heightWithShadow) {
            return false;
        }
        // When the detector reports a gesture, the report is dismissed, and the event still goes
        // on to the RelativeLayout handling.
        if (this.gestureDetector.onTouchEvent(ev)) {
            this.dismissAction.run();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getY() > this.heightWithShadow) {
            return false;
        }
        if (this.gestureDetector.onTouchEvent(ev)) {
            this.dismissAction.run();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * It returns true for a trajectory report with a segment on the current road, or for a bridge
     * closure whose start and end are both non-empty. A bridge closure with a start but an empty
     * end returns false.
     */
    private static boolean isRelevant(BaseReport report, Location location) {
        if (report instanceof BaseTrajectReport) {
            BaseTrajectReport trajectReport = report.asTrajectReport();
            // A null road name is passed as an empty string, so findSegmentOnRoad never receives
            // null.
            String roadName = NavigationState.getRoadName();
            if (trajectReport.findSegmentOnRoad(location, roadName == null ? "" : roadName) != null) {
                return true;
            }
        }

        // a closed bridge only counts when both its start and end times are known, which its progress needs
        if (CitsExtensionsKt.isBridgeClosed(report)) {
            CharSequence locationName = CitsExtensionsKt.asBridgeClosed(report).getStart();
            if (locationName != null && locationName.length() != 0) {
                CharSequence directionName = CitsExtensionsKt.asBridgeClosed(report).getEnd();
                if (directionName != null && directionName.length() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    @Keep
    public final void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (!this.isInEditMode()) {
            float viewBottomY = translationY + (float) this.getMeasuredHeight() - this.toolbarHeight;
            BusAlertViewEvents.getBusAlertViewTranslateY().post(Float.valueOf(viewBottomY >= 0.0F ? viewBottomY : 0.0F));
        }
    }

    /**
     * Each id is searched once and then cached. A lookup that finds nothing stores null, so the
     * next call searches again.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private final Animator getExitAnimator() {
        return (Animator) this.exitAnimator$delegate.getValue();
    }

    /**
     * The first call runs ShowAnimatorFactory, which moves the banner to -heightWithShadow at that
     * moment.
     */
    private final ValueAnimator getEnterAnimator() {
        return (ValueAnimator) this.enterAnimator$delegate.getValue();
    }
}
