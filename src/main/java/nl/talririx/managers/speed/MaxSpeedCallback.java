/*
 * Stores each road speed limit on SpeedMonitor and forwards it to the listener as a MAX_SPEED
 * update.
 */
package nl.talririx.managers.speed;

import android.content.Context;
import rx.functions.Action1;

final class MaxSpeedCallback<T> implements Action1 {
    final SpeedMonitor outer;
    final kotlin.jvm.functions.Function1 listener;
    final Context context;

    @Override
    public final void call(Object receiver) {
        Integer it = (Integer) receiver;
        SpeedMonitor monitor = this.outer;
        // A positive limit is kept and null stays null, while 0 or a negative value is stored as
        // null. For example, 0 becomes "no known limit". The resulting MAX_SPEED update always has
        // a null warning.
        if (it == null || it > 0) {
            monitor.maxSpeed = it;
        } else {
            monitor.maxSpeed = null;
        }
        this.listener.invoke(new SpeedUpdate(this.outer, nl.talririx.managers.speed.SpeedType.MAX_SPEED, monitor.maxSpeed, this.context));
    }

    MaxSpeedCallback(SpeedMonitor monitor, kotlin.jvm.functions.Function1 listener, Context context) {
        this.outer = monitor;
        this.listener = listener;
        this.context = context;
    }
}
