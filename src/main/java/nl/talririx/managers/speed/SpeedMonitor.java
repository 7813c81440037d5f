package nl.talririx.managers.speed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import c.e.b.l;
import c.o;

import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;

/**
 * Joins the location, speed limit and driving state buses. Each change goes to one listener as a
 * SpeedUpdate.
 */
public final class SpeedMonitor {
    private Context context;
    private c.e.a.b_2<? super SpeedUpdate, o> listener;
    /**
     * Holds every subscription made in start. Each call to start adds three more.
     */
    public final SubscriptionGroup subscriptions;
    public Integer currentSpeed;
    public Integer maxSpeed;
    DrivingState speedLimitInfo;
    Integer warningColor;

    public SpeedMonitor() {
        this.subscriptions = new SubscriptionGroup();
    }

    private final void loadWarningColor(Context context) {
        // Loaded before subscribing, so updates made by the first callbacks can already read the
        // warning color.
        this.warningColor = ContextCompat.getColor(context, R.color.warning_color);
    }

    public final void start(c.e.a.b_2<? super SpeedUpdate, o> listener, Context context) {
        l.b(listener, "listener");
        l.b(context, "context");
        this.listener = listener;
        this.context = context;
        this.loadWarningColor(context);
        this.subscriptions.track(LocationBuses.getRealTimeBus().a((f.c.b_2) new LocationSpeedCallback(this, listener, context)));
        this.subscriptions.track(RoadBuses.getMaxSpeed().a((f.c.b_2) new MaxSpeedCallback(this, listener, context)));
        this.subscriptions.track(DriveStateBuses.getBusDriveStateChanged2().a((f.c.b_2) new CameraCallback(this, listener, context)));
    }

    /**
     * Does nothing until start has set a listener and context. It then sends the current speed and
     * the limit once again.
     */
    public final void notifyListeners() {
        if (this.listener != null && this.context != null) {
            c.e.a.b_2<? super SpeedUpdate, o> currentListener = this.listener;
            if (currentListener == null) l.a();
            SpeedType currentType = nl.talririx.managers.speed.SpeedType.CURRENT_SPEED;
            Integer speed = this.currentSpeed;
            Context speedContext = this.context;
            if (speedContext == null) l.a();
            // The current speed goes first. Its warning is checked against the limit the monitor
            // holds at this point.
            currentListener.invoke(new SpeedUpdate(this, currentType, speed, speedContext));
            c.e.a.b_2<? super SpeedUpdate, o> maxListener = this.listener;
            if (maxListener == null) l.a();
            SpeedType maxType = nl.talririx.managers.speed.SpeedType.MAX_SPEED;
            Integer limit = this.maxSpeed;
            Context maxContext = this.context;
            if (maxContext == null) l.a();
            maxListener.invoke(new SpeedUpdate(this, maxType, limit, maxContext));
        }
    }
}
