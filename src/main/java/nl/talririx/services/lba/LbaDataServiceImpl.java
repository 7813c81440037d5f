/*
 * Lazily creates a single LbaDataService bound to the application context, and gives it the
 * checker singleton that its timer task reads.
 */
package nl.talririx.services.lba;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.managers.lba.LbaNotificationCheckerImpl;

public final class LbaDataServiceImpl extends LbaDataService {

    //Make singleton from this class
    private static LbaDataServiceImpl instance = null;

    // Application context
    private Context context;

    private LbaDataServiceImpl(Context context) {
        this.context = context;
    }

    public static LbaDataServiceImpl getInstance(Context context) {
        if (instance == null) {
            // The AndroidAnnotations notifier is set to null during construction and the previous
            // one is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context means the singleton does not keep the caller's own
            // context alive.
            instance = new LbaDataServiceImpl(context.getApplicationContext());
            instance.lbaManager = LbaNotificationCheckerImpl.getInstance(instance.context);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

}
