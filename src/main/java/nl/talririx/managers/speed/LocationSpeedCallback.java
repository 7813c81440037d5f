/*
 * Turns each real-time location fix into SpeedMonitor's current speed and sends it to the listener
 * as a CURRENT_SPEED update. The driving state stored by CameraCallback decides whether a speed is
 * shown: while that state is idle the speed is null, otherwise it is computed from the fix.
 */
package nl.talririx.managers.speed;

import android.content.Context;
import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.util.SpeedFormatter;
import rx.functions.Action1;

final class LocationSpeedCallback<T> implements Action1 {
    final SpeedMonitor outer;
    final kotlin.jvm.functions.Function1 listener;
    final Context context;

    @Override
    public final void call(Object receiver) {
        Location location = (Location) receiver;
        SpeedMonitor monitor = this.outer;
        Integer speed;
        // Before any driving state has arrived, the speed is always computed from the fix.
        if (this.outer.speedLimitInfo != null) {
            DrivingState drivingState = this.outer.speedLimitInfo;
            if (drivingState == null) {
                Intrinsics.throwNpe();
            }
            if (drivingState.isIdle()) {
                speed = null;
            } else {
                // The speed in the preferred unit is truncated to an int and clamped at 0. For
                // example, 12.9 gives 12 and a negative reading gives 0.
                speed = Math.max(0, (int) SpeedFormatter.getSpeedInPreferredUnit(location));
            }
        } else {
            speed = Math.max(0, (int) SpeedFormatter.getSpeedInPreferredUnit(location));
        }
        // Written before the update is built, because SpeedUpdate reads currentSpeed from the
        // monitor to choose its warning.
        monitor.currentSpeed = speed;

        this.listener.invoke(new SpeedUpdate(this.outer, nl.talririx.managers.speed.SpeedType.CURRENT_SPEED, this.outer.currentSpeed, this.context));
    }

    LocationSpeedCallback(SpeedMonitor monitor, kotlin.jvm.functions.Function1 listener, Context context) {
        this.outer = monitor;
        this.listener = listener;
        this.context = context;
    }
}
