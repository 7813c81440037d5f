/*
 * Zero-argument factory for the drive-state bus. Each invoke builds a fresh EventBus named
 * DriveStateChanged, so one shared bus exists only because DriveStateBuses wraps this in a Lazy
 * that calls it once.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.EventBus;

final class DriveStateBusFactory extends Lambda<EventBus<DrivingState>> implements Function0<EventBus<DrivingState>> {
    public static final DriveStateBusFactory INSTANCE = new DriveStateBusFactory();

    DriveStateBusFactory() {
        super(0);
    }

    @Override
    public final EventBus<DrivingState> invoke() {
        return new EventBus<>("DriveStateChanged");
    }
}
