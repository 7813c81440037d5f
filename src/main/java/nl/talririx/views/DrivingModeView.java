/*
 * Overlays the current speed, the speed limit, a speed advice and an assist button on the driving
 * view, and slides out of the way of a panel in portrait. On attach it starts the SpeedMonitor
 * with itself as the listener and subscribes to the GPS, route-event, hide-map, drive-state and
 * panel-state buses. Most handlers only store a field (shouldShow, hidden, driveState) and call
 * notifyListeners on the monitor. invoke rebuilds the visible state from those fields and the
 * monitor's speeds. invoke and updateAssistVisibility do nothing unless attached is true.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.connection.GpsConnectionLog;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.managers.speed.SpeedMonitor;
import nl.talririx.managers.speed.SpeedUpdate;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.bus.RouteViewVisibleBusProvider;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.types.PanelState;
import nl.talririx.session.RouteActiveState;
import nl.talririx.session.SessionHolder;
import nl.talririx.session.UserInfoSpeedAdvice;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import android.support.animation.DynamicAnimation;
import android.support.animation.FloatPropertyCompat;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import rx.functions.Action1;

public final class DrivingModeView extends NightmodeRelativeLayout implements kotlin.jvm.functions.Function1 {
  /**
   * Supplies the currentSpeed and maxSpeed values read in invoke; it is created in the constructor
   * and started in onAttachedToWindow.
   */
  public final SpeedMonitor speedPresenter;
  private boolean shouldShow = true;
  /**
   * Nullable: the checks compare it explicitly with true or false, so null takes neither the
   * assist branch nor the shadow-bar branch.
   */
  public Boolean assistEnabled;
  private boolean hidden;
  public boolean attached;
  private DrivingState driveState = DrivingState.IDLE;
  /**
   * Lazily created map from id to view, used only by findCachedView.
   */
  private HashMap viewCache;
  private final SubscriptionGroup subscriptions2;

  @Override
  public final Object invoke(Object o) {
    // Only the sub-view named by speedType is updated from the event; the rest of the method
    // recomputes everything from stored state.
    SpeedUpdate speedUpdate = (SpeedUpdate) o;
    if (this.attached) {
      switch (speedUpdate.speedType) {
        case CURRENT_SPEED:
          ((MaxSpeedTextView) findViewById(R.id.currentSpeed)).updateMaxSpeed(speedUpdate);
          break;
        case MAX_SPEED:
          ((MaxSpeedTextView) findViewById(R.id.maxSpeed)).updateMaxSpeed(speedUpdate);
          break;
        default:
          break;
      }
      AdviceSpeedImageView adviceSpeedImageView = (AdviceSpeedImageView) findViewById(R.id.adviceSpeed);
      Integer currentSpeed = speedPresenter.currentSpeed;
      Integer maxSpeed = speedPresenter.maxSpeed;
      UserInfoSpeedAdvice session = SessionHolder.getSession();
      Integer advice = null;
      Integer speedAdvice = session != null ? session.speedAdvice : null;
      // Advice is shown only when all three values exist, current is below max, advice is at most
      // 90% of max and current is at most advice minus 10. Example: max 100, advice 80 and current
      // 65 pass (65 < 100, 80 <= 90, 65 <= 70) and show 80; at current 75 the advice is cleared.
      if (!(currentSpeed == null || maxSpeed == null || speedAdvice == null || kotlin.jvm.internal.Intrinsics.compare(currentSpeed.intValue(), maxSpeed.intValue()) >= 0 || ((double) speedAdvice.intValue()) > ((double) maxSpeed.intValue()) * 0.9d || ((double) currentSpeed.intValue()) > ((double) speedAdvice.intValue()) - 10.0d)) {
        UserInfoSpeedAdvice adviceSession = SessionHolder.getSession();
        if (adviceSession != null) {
          advice = Integer.valueOf(adviceSession.speedAdvice);
        }
        adviceSpeedImageView.updateAdvice(advice);
      } else {
        adviceSpeedImageView.updateAdvice(null);
      }
      updateAssistVisibility();
      // The speed views get value 8 when assist is on and the map views are hidden, when GPS is
      // lost, or when the drive state is IDLE; if none of these holds, their visibility is left as
      // it is here.
      Integer visibility = null;
      if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.assistEnabled, (Object) true) && this.hidden) {
        visibility = 8;
      } else if (!this.shouldShow) {
        visibility = 8;
      } else if (this.driveState == DrivingState.IDLE) {
        visibility = 8;
      }
      if (visibility != null) {
        int intValue = visibility.intValue();
        View currentSpeedView = findViewById(R.id.currentSpeed);
        ((MaxSpeedTextView) currentSpeedView).setVisibility(intValue);
        View maxSpeedView = findViewById(R.id.maxSpeed);
        ((MaxSpeedTextView) maxSpeedView).setVisibility(intValue);
      }
      // The background is reset on every update and only replaced below when assist is explicitly
      // off and both speeds are shown.
      setDayBackgroundColorRes(17170445);
      setNightBackgroundColorRes(17170445);
      if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.assistEnabled, (Object) false)) {
        // With assist off, losing GPS or either speed hides the shadow bar and returns early,
        // keeping the reset background.
        if (!this.shouldShow || this.speedPresenter.currentSpeed == null || this.speedPresenter.maxSpeed == null) {
          View hiddenShadowBar = findViewById(R.id.shadowBar);
          hiddenShadowBar.setVisibility(View.GONE);
          return kotlin.Unit.INSTANCE;
        }
        View shownShadowBar = findViewById(R.id.shadowBar);
        shownShadowBar.setVisibility(View.VISIBLE);
        setDayBackgroundColorRes(17170443);
        setNightBackgroundColorRes(R.color.nightmodeBlack);
      }
    }
    return kotlin.Unit.INSTANCE;
  }

  @Override
  public final View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view != null) {
      return view;
    }
    View viewById = findViewById(id);
    this.viewCache.put(Integer.valueOf(id), viewById);
    return viewById;
  }

  public DrivingModeView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Only creates the subscription group and the monitor; subscribing waits for
    // onAttachedToWindow.
    this.subscriptions2 = new SubscriptionGroup();
    SpeedMonitor speedMonitor = new SpeedMonitor();
    this.speedPresenter = speedMonitor;
  }

  public void slideOut() {
    // Springs translationY to the measured height, moving the view down by its own height;
    // SlideOutEndListener makes it invisible when the animation ends.
    SpringAnimation animation = new SpringAnimation(this, (FloatPropertyCompat) DynamicAnimation.TRANSLATION_Y);
    SpringForce spring = new SpringForce();
    spring.b();
    spring.a();
    animation.setSpring(spring);
    animation.addEndListener((DynamicAnimation.OnAnimationEndListener) new SlideOutEndListener(this));
    animation.animateToFinalPosition((float) getMeasuredHeight());
  }

  /**
   * Static accessors through which the nested bus actions reach this view's private state.
   */
  public static final SpeedMonitor getPresenter(DrivingModeView drivingModeView) {
    return drivingModeView.speedPresenter;
  }

  public static final void setDriveState(DrivingModeView drivingModeView, DrivingState value) {
    drivingModeView.driveState = value;
  }

  public static final void setShouldShow(DrivingModeView drivingModeView, boolean value) {
    drivingModeView.shouldShow = value;
  }

  /**
   * Recomputes only the assist button, not the speed views.
   */
  public static final void refresh(DrivingModeView drivingModeView) {
    drivingModeView.updateAssistVisibility();
  }

  public static final void setHidden(DrivingModeView drivingModeView, boolean value) {
    drivingModeView.hidden = value;
  }

  /**
   * Makes the view invisible once slideOut's animation ends, so it keeps its layout space.
   */
  static final class SlideOutEndListener implements DynamicAnimation.OnAnimationEndListener {
    final DrivingModeView view;

    SlideOutEndListener(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void onAnimationEnd() {
      this.view.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // In the layout editor no monitor or bus is started.
    if (!isInEditMode()) {
      SpeedMonitor monitor = this.speedPresenter;
      // This view, as a Function1, is passed to the monitor as its listener.
      kotlin.jvm.functions.Function1<SpeedUpdate, kotlin.Unit> listener = (kotlin.jvm.functions.Function1) this;
      Context context = getContext();
      monitor.start(listener, context);
      this.subscriptions2.track(ConnectionBuses.getGpsConnectionBus().subscribe((Action1) new GpsConnectionAction(this)));
      this.subscriptions2.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((Action1) new RouteEventAction(this)));
      this.subscriptions2.track(HideMapViewsBus.getHideMapViews().subscribe((Action1) new HideMapViewsAction(this)));
      this.subscriptions2.track(DriveStateBuses.getBusDriveStateChanged().subscribe((Action1) new DriveStateAction(this)));
      this.subscriptions2.track(InformationStateBusProvider.getInformationStateBus().subscribe((Action1) new PanelStateAction(this)));
    }
  }

  static final class GpsConnectionAction<T> implements Action1<GpsConnectionLog> {
    final DrivingModeView view;

    GpsConnectionAction(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void call(GpsConnectionLog gpsConnectionLog) {
      // shouldShow follows the GPS connection and gates the speed views and the shadow bar in
      // invoke.
      DrivingModeView.setShouldShow(this.view, gpsConnectionLog.hasGpsConnection);
      DrivingModeView.getPresenter(this.view).notifyListeners();
    }
  }

  static final class RouteEventAction<T> implements Action1 {
    final DrivingModeView view;

    RouteEventAction(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void call(Object event) {
      // A route event only re-evaluates the assist button, because an active route hides it.
      DrivingModeView.refresh(this.view);
    }
  }

  static final class HideMapViewsAction<T> implements Action1<Boolean> {
    final DrivingModeView view;

    HideMapViewsAction(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void call(Boolean hide) {
      // hidden matters in invoke only when assistEnabled is true.
      DrivingModeView.setHidden(this.view, hide.booleanValue());
      DrivingModeView.getPresenter(this.view).notifyListeners();
    }
  }

  static final class DriveStateAction<T> implements Action1<DrivingState> {
    final DrivingModeView view;

    DriveStateAction(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void call(DrivingState drivingState) {
      // An IDLE drive state hides the speed views in invoke.
      DrivingModeView.setDriveState(this.view, drivingState);
      DrivingModeView.getPresenter(this.view).notifyListeners();
    }
  }

  static final class PanelStateAction<T> implements Action1<PopupMovementState> {
    final DrivingModeView view;

    PanelStateAction(DrivingModeView drivingModeView) {
      this.view = drivingModeView;
    }

    @Override
    public final void call(PopupMovementState popupMovementState) {
      org.slf4j.Logger logger = AppLogger.getDefaultLogger();
      PanelState panelState = popupMovementState.state;
      AppLogger.logMessage(logger, "DrivingModeView state changed: " + panelState);
      // Panel movement moves this view only in portrait; in landscape the state is only logged.
      if (OrientationUtils.isPortrait(this.view.getContext())) {
        PanelState currentState = popupMovementState.state;
        // SHOWN and BEFORE_SHOWING both slide the view out downwards; SLIDING_DOWN makes it
        // visible and springs translationY back to 0, its resting place; any other state does
        // nothing.
        switch (currentState) {
          case SHOWN:
            this.view.slideOut();
            return;
          case BEFORE_SHOWING:
            this.view.slideOut();
            return;
          case SLIDING_DOWN:
            this.view.setVisibility(View.VISIBLE);
            SpringAnimation animation = new SpringAnimation(this.view, (FloatPropertyCompat) DynamicAnimation.TRANSLATION_Y);
            SpringForce spring = new SpringForce();
            spring.b();
            spring.a();
            animation.setSpring(spring);
            animation.animateToFinalPosition(0.0F);
            return;
          default:
            return;
        }
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unsubscribes the monitor as well as the bus handlers, undoing both halves of
    // onAttachedToWindow.
    this.speedPresenter.subscriptions.unsubscribeAll();
    this.subscriptions2.unsubscribeAll();
  }

  private final void updateAssistVisibility() {
    if (this.attached) {
      // The assist button gets 0 only in the touring build, with assist explicitly true, the mode
      // idle and no active route; every other case gives 8.
      int assistVisibility = 8;
      if (BuildFlavor.isTouring() && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.assistEnabled, (Object) true) && HmpHistory.getMode().isIdle() && !RouteActiveState.isActive()) {
        assistVisibility = 0;
      }
      View assistView = findViewById(R.id.assist);
      ((ImageView) assistView).setVisibility(assistVisibility);
      // Posts on each recompute, even when the value has not changed.
      RouteViewVisibleBusProvider.getRouteViewVisibleBus().post(Boolean.valueOf(assistVisibility == 0));
    }
  }

  // Default-argument constructor: bit 2 of the mask means the attribute set was omitted.
  public DrivingModeView(Context context, AttributeSet attributeSet, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet);
  }

  public DrivingModeView(Context context) {
    // Mask 2 drops the attribute set, so this ends up in the two-argument constructor with a null
    // AttributeSet.
    this(context, null, 2, null);
  }
}
