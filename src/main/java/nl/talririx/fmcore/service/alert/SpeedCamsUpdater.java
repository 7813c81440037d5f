package nl.talririx.fmcore.service.alert;

import java.util.List;

/**
 * Hands each emitted list to setCams, replacing the notifier's list under its lock.
 */
final class SpeedCamsUpdater<T> implements f.c.b_2 {
    @Override
    public final void call(Object value) {
        List cams = (List) value;
        SpeedCamNotifier notifier = this.speedCamNotifier;
        SpeedCamNotifier.setCams(notifier, cams);
    }

    SpeedCamsUpdater(SpeedCamNotifier speedCamNotifier) {
        this.speedCamNotifier = speedCamNotifier;
    }

    final SpeedCamNotifier speedCamNotifier;
}
