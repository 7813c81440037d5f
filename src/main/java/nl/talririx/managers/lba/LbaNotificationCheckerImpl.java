/*
 * Process-wide LbaNotificationChecker that fills the base class's dependency fields from the
 * application context and moves the network check off the calling thread.
 */
package nl.talririx.managers.lba;

import android.annotation.SuppressLint;
import android.content.Context;

import nl.talririx.destinations.LbaPinCacheInstance;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.lba.LbaParserFactory;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LbaNotificationCheckerImpl extends LbaNotificationChecker {
    private Context applicationContext;

    private LbaNotificationCheckerImpl(final Context context) {
        super();
        this.applicationContext = context;
    }

    private static LbaNotificationCheckerImpl instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards, ignoring
     * later contexts. Only the application context is kept, so an Activity passed in is not held.
     */
    public static LbaNotificationCheckerImpl getInstance(final Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier;
            // The current view-change notifier is cleared while the fields are wired and restored
            // afterwards.
            previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            final LbaNotificationCheckerImpl in = new LbaNotificationCheckerImpl(context.getApplicationContext());
            instance = in;
            in.api = SharedWebserviceClient.getInstance(in.applicationContext);
            in.storage = LbaPinCacheInstance.getInstance(in.applicationContext);
            in.preferences = LbaParserFactory.create(in.applicationContext);
            in.context = in.applicationContext;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void checkNotificationAllowed(final String advertisementId, final LbaNotificationCallback message) {
        // Runs the network check on a background thread
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LbaNotificationCheckerImpl.super.checkNotificationAllowed(advertisementId, message);
                } catch (final Throwable exception) {
                    // Errors from the base check are passed to the process's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }
}
