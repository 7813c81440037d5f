/*
 * Compound view showing parking status, inflated from a layout chosen by build flavor. Attaching
 * to a window subscribes to parking updates and alert visibility and wires clicks that open the
 * parking location screen. Detaching unsubscribes and stops the timer and speed monitor. Listener
 * classes write state through the static accessors and call refresh, which runs updateView.
 * updateView asks shouldShow whether to show anything, then shows either the active-session panel
 * with a running timer or the plain panel.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.managers.countdown.CountdownTimer;
import nl.talririx.managers.speedmonitor.SpeedMonitor;
import nl.talririx.models.bus.InformationAlertVisibilityBusProvider;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.services.parking.Parking4411Update;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ScreenUtils;
import nl.talririx.licenseplate.ParkingIntents;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import rx.functions.Action1;

public final class Parking4411DashboardView extends RelativeLayout {
   private boolean dashboardVisible;
   /**
    * Only mode 0 lets the dashboard show; setMode stores the value and redraws at once.
    */
   private int mode;
   /**
    * Stopped on every redraw that shows the view, restarted only for an active session, and
    * stopped on detach.
    */
   private final CountdownTimer parkingTimer;
   /**
    * Started or stopped by each bus update according to the zone flag; it reports back through the
    * Companion callback.
    */
   private final SpeedMonitor parkingZoneManager;
   /**
    * Set by the speed monitor's callback; being in a parking zone shows the dashboard only while
    * this is true.
    */
   private boolean showInParkingZone;
   private final SubscriptionGroup subscriptions;
   private Parking4411Update update;
   /**
    * Created lazily on the first findCachedView call.
    */
   private HashMap viewCache;

   public static final ConstructorTokenC companion = new ConstructorTokenC((byte)0);

   public Parking4411DashboardView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.subscriptions = new SubscriptionGroup();
      this.parkingTimer = new CountdownTimer();
      this.parkingZoneManager = new SpeedMonitor((kotlin.jvm.functions.Function1)(new Parking4411DashboardView$Companion(this)));
      int layoutId;
      if(BuildFlavor.isTalririx()) {
         layoutId = R.layout.view_parking_dashboard;
      } else {
         layoutId = R.layout.view_parking_dashboard_old;
      }

      View.inflate(context, layoutId, (ViewGroup)this);
   }

   /**
    * These static accessors let the listener classes reach private state. A write changes the
    * screen only after refresh is called.
    */
   public static final SpeedMonitor getParkingZoneManager(Parking4411DashboardView view) {
      return view.parkingZoneManager;
   }

   public static final void setUpdate(Parking4411DashboardView view, Parking4411Update update) {
      view.update = update;
   }

   public static final void setDashboardVisible(Parking4411DashboardView view, boolean visible) {
      view.dashboardVisible = visible;
   }

   public static final void refresh(Parking4411DashboardView view) {
      view.updateView();
   }

   public static final void setShowInParkingZone(Parking4411DashboardView view, boolean show) {
      view.showInParkingZone = show;
   }

   /**
    * Returns true only when mode is 0, the parkingEnabled preference is on, the device is not a
    * tablet and an update has arrived. In that case either a session must be active, or the update
    * must report a parking zone with showInParkingZone set. Example: in a zone with the flag false
    * and no session, it returns false.
    */
   private final boolean shouldShow() {
      boolean show = false;
      if(this.mode != 0) {
         return false;
      } else if(!AppPreferences.getBoolean(this.getContext(), AppPreferences.parkingEnabled)) {
         return false;
      } else if(ScreenUtils.isTablet()) {
         return false;
      } else {
         Parking4411Update current = this.update;
         if(current == null) {
            return false;
         } else {
            if(current.isInParkingZone() && this.showInParkingZone || current.getActiveParkingSession() != null) {
               show = true;
            }

            return show;
         }
      }
   }

   private final void updateView() {
      if(this.shouldShow()) {
         // A hidden dashboard is GONE, so it takes no layout space.
         this.setVisibility(View.VISIBLE);
         // The timer is stopped on every shown redraw, and started again below only when a session
         // is active.
         this.parkingTimer.stop();
         Parking4411Update current = this.update;
         Parking4411Session noSession = null;
         Object result = noSession;
         if(current != null) {
            result = current.getActiveParkingSession();
         }

         Parking4411Session activeSession = (Parking4411Session)result;
         // With a session, the session panel replaces the plain panel. The timer counts from the
         // session's start time and writes the labels through TimeLabelFormatter.
         if(activeSession != null) {
            result = this.findCachedView(ViewIds.parkingDashboardViewContainer);
            ((NightmodeRelativeLayout)result).setVisibility(View.GONE);
            result = this.findCachedView(ViewIds.activeParkingSessionContainer);
            ((NightmodeRelativeLayout)result).setVisibility(View.VISIBLE);
            this.parkingTimer.start(activeSession.getTimeStart(), (kotlin.jvm.functions.Function3)(new Parking4411DashboardView$TimeLabelFormatter(this)));
         } else {
            result = this.findCachedView(ViewIds.activeParkingSessionContainer);
            ((NightmodeRelativeLayout)result).setVisibility(View.GONE);
            result = this.findCachedView(ViewIds.parkingDashboardViewContainer);
            ((NightmodeRelativeLayout)result).setVisibility(View.VISIBLE);
         }
      } else {
         this.setVisibility(View.GONE);
      }

   }

   public final void setMode(int mode) {
      this.mode = mode;
      this.updateView();
   }

   // Looks up child views by id once and caches them.
   public final View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      HashMap cache = this.viewCache;
      View cached = (View)cache.get(Integer.valueOf(id));
      View view = cached;
      // A null lookup result is stored too, but it reads as a miss, so an absent id is searched
      // again on every call.
      if(cached == null) {
         view = this.findViewById(id);
         cache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Skipped in the layout editor, where the buses and click targets are not wired.
      if(!this.isInEditMode()) {
         // Both subscriptions go into one group so that onDetachedFromWindow can end them with a
         // single unsubscribeAll.
         this.subscriptions.track(Parking4411BusKt.getBus4411Update().subscribe((Action1)(new Parking4411DashboardView$BusUpdateListener(this))));
         this.subscriptions.track(InformationAlertVisibilityBusProvider.getInformationAlertVisibilityBus().subscribe((Action1)(new Parking4411DashboardView$VisibilityListener(this))));
         // The null checks let a layout lacking the container or the button attach without error.
         Object clickTarget = (NightmodeRelativeLayout)this.findCachedView(ViewIds.parkingDashboardViewContainer);
         if(clickTarget != null) {
            ((View)clickTarget).setOnClickListener((OnClickListener)(new Parking4411DashboardView$ParkingClickListener(this)));
         }

         clickTarget = (TextView)this.findCachedView(ViewIds.openParkingButton);
         if(clickTarget != null) {
            ((TextView)clickTarget).setOnClickListener((OnClickListener)(new Parking4411DashboardView$LabelClickListener(this)));
         }

      }
   }

   @Override
   protected final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.subscriptions.unsubscribeAll();
      this.parkingTimer.stop();
      this.parkingZoneManager.stop();
   }

   public static final void openParkingLocation(Parking4411DashboardView view) {
      Context context = view.getContext();
      ParkingIntents intents = ParkingIntents.INSTANCE;
      Context viewContext = view.getContext();
      // Opens the parking location screen, passing the same action name as the intent argument and
      // as the ParkingIntentAction extra.
      context.startActivity(ParkingIntents.createIntent(viewContext, "OpenParkingLocationFragment").putExtra("ParkingIntentAction", "OpenParkingLocationFragment"));
      String eventName = "parking4411 - open";
      AnalyticsParam[] params = new AnalyticsParam[2];
      String activeSessionKey = "activeSession";
      Parking4411Update current = view.update;
      Parking4411Session activeSession;
      if(current != null) {
         activeSession = current.getActiveParkingSession();
      } else {
         activeSession = null;
      }

      String hasActiveSession;
      // The event records "true" or "false" for whether the latest update has an active session,
      // plus source "dashboard". With no update yet it records "false".
      if(activeSession != null) {
         hasActiveSession = "true";
      } else {
         hasActiveSession = "false";
      }

      params[0] = new AnalyticsParam(activeSessionKey, hasActiveSession);
      params[1] = new AnalyticsParam("source", "dashboard");
      AnalyticsKt.logEventWithParams(eventName, params);
   }
}
