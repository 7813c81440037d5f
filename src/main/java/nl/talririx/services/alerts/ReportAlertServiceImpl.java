/*
 * Singleton subclass of ReportAlertService whose only added behaviour is moving dialog and toast
 * display onto the UI thread. getInstance builds and wires the one instance. The three show
 * overrides each wrap the superclass call in a Runnable and hand it to UiThreadExecutor.runTask
 * with no delay. The superclass code then runs on the main thread even when a background thread
 * asks for a dialog or toast. The instance and its wiring live in a static field and inherited
 * fields that all callers share.
 */
package nl.talririx.services.alerts;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.LayoutInflater;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.managers.speech.SpeechManagerInstance;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

public final class ReportAlertServiceImpl extends ReportAlertService {

    /**
     * Application context kept from construction; every service field that getInstance fills is
     * taken from it.
     */
    private Context applicationContext;
    /**
     * Set once, by the first getInstance call; nothing in this class resets it.
     */
    private static ReportAlertServiceImpl instance = null;

    private ReportAlertServiceImpl(Context context) {
        applicationContext = context;
    }

    /**
     * Lazily creates the one instance. The system services, speech manager and context are
     * assigned from the application context before initServices runs.
     */
    public static ReportAlertServiceImpl getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // getApplicationContext is used so the singleton keeps no reference to the caller's
            // Activity or Service context.
            instance = new ReportAlertServiceImpl(context.getApplicationContext());
            instance.notificationManager = (NotificationManager) instance.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            instance.layoutInflater = (LayoutInflater) instance.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            instance.powerManager = (PowerManager) instance.applicationContext.getSystemService(Context.POWER_SERVICE);
            instance.vibrator = (Vibrator) instance.applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
            instance.serviceManager = SpeechManagerInstance.getInstance(instance.applicationContext);
            instance.context = instance.applicationContext;
            instance.initServices();
            // Puts back the notifier that was replaced with null at the start of setup.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        // Later calls skip the setup block and return the first instance, ignoring the context
        // they pass.
        return instance;
    }


    @Override
    protected void showReportDialog(final BaseReport surroundingReport) {
        // Each show override passes UiThreadExecutor.runTask a Runnable that calls the superclass
        // version. The arguments are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ReportAlertServiceImpl.super.showReportDialog(surroundingReport);
            }
        }, 0L);
    }

    @Override
    protected void showAlternateReportDialog(final BaseReport report) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ReportAlertServiceImpl.super.showAlternateReportDialog(report);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int messageId, final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ReportAlertServiceImpl.super.showToast(messageId, duration);
            }
        }, 0L);
    }
}
