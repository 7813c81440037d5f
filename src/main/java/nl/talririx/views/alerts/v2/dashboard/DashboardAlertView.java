/*
 * Shows one report alert at a time as an overlay. While attached, it listens to notification
 * events and location updates. ReportEventHandler and LocationHandler store what arrives in this
 * view through the static accessors and then call refreshReport. refreshReport hides the view,
 * runs the exit animation, or shows the report and starts a background distance computation whose
 * result DistanceUpdateAction applies. Close, vote and swipe all run dismissRunnable, which only
 * asks the alert service to remove the report; the view itself hides when a later refresh finds
 * notificationInfo null.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.location.Location;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ValidationUtils;
import nl.talririx.logging.TagLogger;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.SwipeListener;
import nl.talririx.views.alerts.v2.NotificationInfo;
import nl.talririx.views.nightmode.NightmodeTextView;

import org.jetbrains.anko.Sdk15PropertiesKt;

import rx.functions.Action1;
import org.jetbrains.anko.AsyncKt;

public final class DashboardAlertView extends RelativeLayout {
  // Metadata of the lazily created exit and enter animators.
  static final KProperty[] properties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
      Reflection.getOrCreateKotlinClass(DashboardAlertView.class),
      "exitAnimator", "getExitAnimator()Landroid/animation/Animator;")),
      (KProperty) Reflection.property1(new PropertyReference1Impl(
      Reflection.getOrCreateKotlinClass(DashboardAlertView.class),
      "enterAnimator", "getEnterAnimator()Landroid/animation/ValueAnimator;"))};
  /**
   * Null until the first location arrives; refreshReport returns at once while it is null.
   */
  private Location lastLocation;
  /**
   * Target of dismissRunnable, and the report that UPDATED and REMOVED events are matched against;
   * REMOVED clears notificationInfo but leaves this field set.
   */
  private BaseReport currentReport;
  private HashMap viewCache;
  /**
   * Null makes refreshReport run the exit animation; the same object is shared with the distance
   * handlers.
   */
  private NotificationInfo notificationInfo;
  private final SubscriptionGroup rxSubscriptions = new SubscriptionGroup();
  /**
   * When the detector returns true for a touch, onTouchEvent clicks the close button.
   */
  private final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this.getContext(),
      (GestureDetector.OnGestureListener) ((new SwipeListener(false))));
  /**
   * Each animator is built on the first getValue and reused afterwards. The slide distance is the
   * height measured at that moment, so later height changes do not alter it.
   */
  private final Lazy exitAnimator$delegate;
  private final Lazy enterAnimator$delegate;
  /**
   * One shared instance, so removeCallbacks can cancel the exact object given to postDelayed.
   */
  private final Runnable dismissRunnable = (Runnable) (new DismissRunnable(this));
  // While set, no alert is shown.
  boolean forceHidden = true;

  public static final Runnable getDismissRunnable(DashboardAlertView view) {
    return view.dismissRunnable;
  }

  public static final void setLastLocation(DashboardAlertView view, Location location) {
    view.lastLocation = location;
  }

  public static final void setCurrentReport(DashboardAlertView view, BaseReport report) {
    view.currentReport = report;
  }

  public static final void setNotificationInfo(DashboardAlertView view, NotificationInfo info) {
    view.notificationInfo = info;
  }

  public static final NotificationInfo getNotificationInfo(DashboardAlertView view) {
    return view.notificationInfo;
  }

  public static final BaseReport getCurrentReport(DashboardAlertView view) {
    return view.currentReport;
  }

  public static final void resetAfterAnimation(DashboardAlertView view) {
    view.hideVerifyAndThanksContainers();
  }

  /**
   * Run for each new report and after each enter animation, so panels from an earlier vote do not
   * carry over.
   */
  private final void hideVerifyAndThanksContainers() {
    FrameLayout verifyContainer = (FrameLayout) this.findCachedView(ViewIds.verifyContainer);
    verifyContainer.setVisibility(View.GONE);
    LinearLayout thanksContainer = (LinearLayout) this.findCachedView(ViewIds.thanksContainer);
    thanksContainer.setVisibility(View.GONE);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // No subscriptions are made in the layout editor preview.
    if (!this.isInEditMode()) {
      this.rxSubscriptions.track(NotificationBuses.getBusNotificationEvent()
          .subscribe((Action1) (new ReportEventHandler(this))));
      this.rxSubscriptions.track(LocationBuses.getBus25M()
          .subscribe((Action1) (new LocationHandler(this))));
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops bus events from reaching a detached view; each attach subscribes again.
    this.rxSubscriptions.unsubscribeAll();
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // The touch still reaches super after a gesture is handled.
    if (this.gestureDetector.onTouchEvent(event)) {
      View closeButton = this.findCachedView(ViewIds.closeButton);
      closeButton.callOnClick();
    }

    TagLogger.logError(this, "Touch event");
    return super.onTouchEvent(event);
  }

  @Override
  public final void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // While visible, the system UI flags are set to 4; any other visibility resets them to 0.
    this.setSystemUiVisibility(visibility == View.VISIBLE ? 4 : 0);
  }

  /**
   * Only the first update of a report, while isNewReport is true, picks the buttons: a SpeedCam
   * gets the rate button, other reports get the vote buttons at once, and the verify container is
   * hidden. Later updates only ever show the verify container, and only when
   * actualNotificationType is true and the report has an alert. Listeners are set again on each
   * call.
   */
  public static final void updateActionButtons(DashboardAlertView view, NotificationInfo notificationInfo, boolean actualNotificationType) {
    if (notificationInfo.isNewReport) {
      if (notificationInfo.report instanceof SpeedCam) {
        Button rateButton = (Button) view.findCachedView(ViewIds.rateButton);
        rateButton.setVisibility(View.VISIBLE);
        LinearLayout verifyButtons = (LinearLayout) view.findCachedView(ViewIds.verifyButtons);
        verifyButtons.setVisibility(View.GONE);
      } else {
        Button rateButton = (Button) view.findCachedView(ViewIds.rateButton);
        rateButton.setVisibility(View.GONE);
        LinearLayout verifyButtons = (LinearLayout) view.findCachedView(ViewIds.verifyButtons);
        verifyButtons.setVisibility(View.VISIBLE);
      }

      FrameLayout verifyContainer = (FrameLayout) view.findCachedView(ViewIds.verifyContainer);
      verifyContainer.setVisibility(View.GONE);
    } else if (actualNotificationType && ReportHelpersKt.hasReportAlert(notificationInfo.report)) {
      FrameLayout verifyContainer = (FrameLayout) view.findCachedView(ViewIds.verifyContainer);
      verifyContainer.setVisibility(View.VISIBLE);
    }

    ((ImageButton) view.findCachedView(ViewIds.upvoteButton))
        .setOnClickListener((View.OnClickListener) (new UpvoteClickListener(view)));
    ((ImageButton) view.findCachedView(ViewIds.downvoteButton))
        .setOnClickListener((View.OnClickListener) (new DownvoteClickListener(view)));
    ((Button) view.findCachedView(ViewIds.rateButton))
        .setOnClickListener((View.OnClickListener) (new ShowVerifyButtonsClickListener(view)));
  }

  /**
   * actualNotificationType is true when the distance grew since the previous update, and the label
   * is then hidden. For example, 300 then 250 gives false and shows 250 formatted.
   */
  public static final void updateDistanceText(DashboardAlertView view, float distanceToReport, boolean actualNotificationType) {
    if (actualNotificationType) {
      NightmodeTextView distanceTextView = (NightmodeTextView) view.findCachedView(ViewIds.distanceTextView);
      distanceTextView.setVisibility(View.GONE);
    } else {
      NightmodeTextView distanceTextView = (NightmodeTextView) view.findCachedView(ViewIds.distanceTextView);
      distanceTextView.setVisibility(View.VISIBLE);
      NightmodeTextView distanceText = (NightmodeTextView) view.findCachedView(ViewIds.distanceTextView);
      distanceText.setText(SpeedFormatter
          .formatDistance(view.getContext(), distanceToReport));
    }
  }

  /**
   * The title is replaced only in the Christmas period on non-touring builds; otherwise it keeps
   * its current text.
   */
  public static final void showThanksMessage(DashboardAlertView view) {
    LinearLayout thanksContainer = (LinearLayout) view.findCachedView(ViewIds.thanksContainer);
    thanksContainer.setVisibility(View.VISIBLE);
    if (BuildFlavor.isChristmasPeriod() && !BuildFlavor.isTouring()) {
      NightmodeTextView thanksHoHoHoppa = (NightmodeTextView) view
          .findCachedView(ViewIds.thanksTitle);
      thanksHoHoHoppa.setText(R.string.christmas_ho_ho_hoppa);
    }

    NightmodeTextView thanksMessage = (NightmodeTextView) view
        .findCachedView(ViewIds.thanksMessage);
    thanksMessage.setText(ValidationUtils.getThanksMessage(view.getContext()));
  }

  /**
   * Nothing happens until a location is known. forceHidden outranks any report and hides the view
   * at once, without animation. With no report, the exit animation runs. Otherwise the view is
   * shown, filled from the report, and the distance work is started.
   */
  public static final void refreshReport(DashboardAlertView view) {
    final NotificationInfo reportInfo = view.notificationInfo;
    final Location location = view.lastLocation;
    if (location != null) {
      TagLogger.logError(view, "Force hidden " + view.forceHidden);
      if (view.forceHidden) {
        view.removeCallbacks(view.dismissRunnable);
        view.setVisibility(View.GONE);
        view.setClickable(false);
        view.setFocusable(false);
        view.setSystemUiVisibility(0);
      } else {
        if (reportInfo == null) {
          view.removeCallbacks(view.dismissRunnable);
          ((Animator) view.exitAnimator$delegate.getValue()).start();
          return;
        }

        if (reportInfo.isNewReport) {
          // A dismiss still pending from a vote was for the rated report, not for this new one.
          view.removeCallbacks(view.dismissRunnable);
          view.hideVerifyAndThanksContainers();
          // A report arriving while another is on screen replaces the content in place rather than
          // sliding in again.
          if (view.getVisibility() == View.GONE) {
            ((ValueAnimator) view.enterAnimator$delegate.getValue()).start();
          }
        } else {
          // A report shown before is made visible directly, without animation.
          view.setVisibility(View.VISIBLE);
          view.setClickable(true);
          view.setFocusable(true);
        }

        final BaseReport report = reportInfo.report;
        ((CircleBackgroundImageView) view.findCachedView(ViewIds.reportIcon))
            .setImageResource(ReportHelpersKt.getReportIconRes(report));
        CircleBackgroundImageView reportIcon = (CircleBackgroundImageView) view
            .findCachedView(ViewIds.reportIcon);
        // The priority value is used directly as the background colour.
        Sdk15PropertiesKt.setBackgroundColor((View) reportIcon, report.getPriority());
        NightmodeTextView reportTitle = (NightmodeTextView) view
            .findCachedView(ViewIds.reportTitle);
        Context context = view.getContext();
        reportTitle.setText(ReportHelpersKt.getReportDescription(report,
            context, Countries.isUnitedKingdom(SessionSettings.getMode())));
        View closeButton = view.findCachedView(ViewIds.closeButton);
        closeButton.setOnClickListener((View.OnClickListener) (new DismissClickListener(view)));
        // The location is captured now, and reportInfo is the object held in notificationInfo at
        // this moment, so the handlers' writes land on it.
        AsyncKt.doAsync(view, (Function1) (new ReportDistanceHandler(view, reportInfo, location)));
      }
    }
  }

  /**
   * A missing id is searched again on each call, because a stored null reads back as a miss.
   */
  public final View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View container = (View) this.viewCache.get(id);
    if (container == null) {
      container = this.findViewById(id);
      this.viewCache.put(id, container);
    }

    return container;
  }

  /**
   * The layout is inflated first so the children exist for findCachedView; the animators are only
   * wrapped in Lazy here, not built.
   */
  public DashboardAlertView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View.inflate(this.getContext(), R.layout.view_alert_v2_dashboard,
        (ViewGroup) this);
    this.exitAnimator$delegate = LazyKt.lazy((Function0) (new ExitAnimatorFactory(this)));
    this.enterAnimator$delegate = LazyKt.lazy((Function0) (new EnterAnimatorFactory(this)));
  }
}
