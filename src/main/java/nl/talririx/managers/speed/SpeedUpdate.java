/*
 * Carries one value to SpeedMonitor's listener: its type, the speed or limit, and an optional
 * warning color. The constructor decides the warning from the monitor's stored current speed and
 * limit at the moment of creation, not from the speed argument.
 */
package nl.talririx.managers.speed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.util.BuildFlavor;

public final class SpeedUpdate {

    final SpeedMonitor monitor;
    public final SpeedType speedType;
    public final Integer speed;
    private final Context context;
    public Integer warning;

    public SpeedUpdate(SpeedMonitor monitor, SpeedType speedType, Integer speed, Context context) {
        Intrinsics.checkParameterIsNotNull(speedType, "speedType");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.monitor = monitor;
        this.speedType = speedType;
        this.speed = speed;
        this.context = context;
        // the warning color is only set while driving faster than the known limit
        if (this.speedType == SpeedType.CURRENT_SPEED) {
            SpeedMonitor speedMonitor = this.monitor;
            // Both values must be known. For example, a current speed of 57 against a limit of 50
            // sets the warning to the monitor's color, while 50 against 50, or any null limit,
            // leaves it null. The warning also stays null whenever the flavor check below is true.
            if (speedMonitor.maxSpeed != null && speedMonitor.currentSpeed != null) {
                Integer current = speedMonitor.currentSpeed;
                if (current == null) {
                    Intrinsics.throwNpe();
                }
                int currentValue = current.intValue();
                Integer max = speedMonitor.maxSpeed;
                if (max == null) {
                    Intrinsics.throwNpe();
                }
                if (currentValue > max.intValue() && !BuildFlavor.isTouring()) {
                    this.warning = speedMonitor.warningColor;
                    return;
                }
            }
        }
        this.warning = null;
    }
}
