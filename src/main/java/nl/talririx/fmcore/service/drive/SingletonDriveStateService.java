/*
 * Hands out one shared DriveStateService per process, created on the first getInstance call and
 * tied to the application context instead of the caller's context, so the instance does not hold
 * an activity.
 */
package nl.talririx.fmcore.service.drive;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonDriveStateService extends DriveStateService {

    private static SingletonDriveStateService instance;

    private Context context;

    private SingletonDriveStateService(Context context) {
        this.context = context;
    }

    public static SingletonDriveStateService getInstance(Context context) {
        if (instance == null) {
            // Construction runs with no view-change notifier set; the notifier that was active
            // before is saved here and put back right after.
            OnViewChangedNotifier ebeanPostConstruct_ = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonDriveStateService(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(ebeanPostConstruct_);
        }
        return instance;
    }
}
