/*
 * Collects the current speed and the speed limit from three event buses and reports them to one
 * listener as SpeedUpdate objects. start stores the listener and context, loads the warning color,
 * then subscribes callbacks to real-time location, road maximum speed and drive-state changes.
 * Each callback writes its value into this object's fields before building an update, and
 * SpeedUpdate reads those fields to decide on a warning. notifyListeners resends the stored values
 * on demand and does nothing before start.
 */
package nl.talririx.managers.speed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import rx.functions.Action1;

public final class SpeedMonitor {
    private Context context;
    private kotlin.jvm.functions.Function1<? super SpeedUpdate, Unit> listener;
    /**
     * Holds every subscription made in start, so they can be managed as one group.
     */
    public final SubscriptionGroup subscriptions;
    public Integer currentSpeed;
    public Integer maxSpeed;
    /**
     * The latest driving state from CameraCallback. It stays null until the first state arrives,
     * and while it is null every location fix produces a speed.
     */
    DrivingState speedLimitInfo;
    /**
     * Null until start runs; SpeedUpdate copies it as the warning when the current speed is over
     * the limit.
     */
    Integer warningColor;

    public SpeedMonitor() {
        this.subscriptions = new SubscriptionGroup();
    }

    private final void loadWarningColor(Context context) {
        this.warningColor = ContextCompat.getColor(context, R.color.warning_color);
    }

    public final void start(kotlin.jvm.functions.Function1<? super SpeedUpdate, Unit> listener, Context context) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.listener = listener;
        this.context = context;
        // Loaded before subscribing, so the first update built by a callback already has the
        // color.
        this.loadWarningColor(context);
        this.subscriptions.track(LocationBuses.getRealTimeBus().subscribe((Action1) new LocationSpeedCallback(this, listener, context)));
        this.subscriptions.track(RoadBuses.getBusMaxSpeed().subscribe((Action1) new MaxSpeedCallback(this, listener, context)));
        this.subscriptions.track(DriveStateBuses.getBusDriveStateChanged().subscribe((Action1) new CameraCallback(this, listener, context)));
    }

    public final void notifyListeners() {
        // start sets both fields together, so this check skips calls made before start.
        if (this.listener != null && this.context != null) {
            kotlin.jvm.functions.Function1<? super SpeedUpdate, Unit> currentListener = this.listener;
            if (currentListener == null) Intrinsics.throwNpe();
            SpeedType currentType = nl.talririx.managers.speed.SpeedType.CURRENT_SPEED;
            Integer speed = this.currentSpeed;
            Context speedContext = this.context;
            if (speedContext == null) Intrinsics.throwNpe();
            // The CURRENT_SPEED update goes first and can carry a warning; the MAX_SPEED update
            // that follows never does.
            currentListener.invoke(new SpeedUpdate(this, currentType, speed, speedContext));
            kotlin.jvm.functions.Function1<? super SpeedUpdate, Unit> maxListener = this.listener;
            if (maxListener == null) Intrinsics.throwNpe();
            SpeedType maxType = nl.talririx.managers.speed.SpeedType.MAX_SPEED;
            Integer limit = this.maxSpeed;
            Context maxContext = this.context;
            if (maxContext == null) Intrinsics.throwNpe();
            maxListener.invoke(new SpeedUpdate(this, maxType, limit, maxContext));
        }
    }
}
