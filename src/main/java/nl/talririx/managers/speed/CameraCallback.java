/*
 * Receives driving-state changes for SpeedMonitor. It stores the latest state on the monitor,
 * clears the current speed while the state is idle, and pushes a CURRENT_SPEED update so the
 * listener reflects the change at once.
 */
package nl.talririx.managers.speed;

import android.content.Context;

import nl.talririx.fmcore.models.navigation.DrivingState;
import rx.functions.Action1;

final class CameraCallback<T> implements Action1 {
    final SpeedMonitor outer;
    final kotlin.jvm.functions.Function1 listener;
    final Context context;

    @Override
    public final void call(Object receiver) {
        // Stored first, so that LocationSpeedCallback sees the idle state on the next location
        // fix.
        this.outer.speedLimitInfo = (DrivingState) receiver;
        SpeedMonitor monitor = this.outer;
        DrivingState drivingState = monitor.speedLimitInfo;
        // When the state is not idle, the last speed taken from location fixes is sent again
        // unchanged.
        if (drivingState != null && drivingState.isIdle()) {
            monitor.currentSpeed = null;
        }

        this.listener.invoke(new SpeedUpdate(this.outer, nl.talririx.managers.speed.SpeedType.CURRENT_SPEED, this.outer.currentSpeed, this.context));
    }

    CameraCallback(SpeedMonitor monitor, kotlin.jvm.functions.Function1 listener, Context context) {
        this.outer = monitor;
        this.listener = listener;
        this.context = context;
    }
}
