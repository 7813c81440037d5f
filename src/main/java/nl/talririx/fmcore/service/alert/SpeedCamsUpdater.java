/*
 * RxJava action that takes each area update of speed cams and stores the list in its
 * SpeedCamNotifier through setCams, under the notifier's lock.
 */
package nl.talririx.fmcore.service.alert;

import java.util.List;
import rx.functions.Action1;

final class SpeedCamsUpdater<T> implements Action1 {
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
