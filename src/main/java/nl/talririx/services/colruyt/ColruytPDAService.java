/*
 * Runs a foreground service that shows a low-priority ongoing notification while started. Through
 * RegisterResendAction it also registers a receiver for resent logon info and asks for that info
 * again every ten seconds. The static running flag is shared by every instance, so setup in
 * onStartCommand and teardown through UnregisterResendAction in onDestroy each happen once per
 * start and stop pair. The helper actions reach the receiver and timer through the static
 * accessors below.
 */
package nl.talririx.services.colruyt;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;

import nl.talririx.extensions.UiUtilsKt;
import nl.talririx.receivers.colruyt.ColruytPDABroadcastReceiver;

public final class ColruytPDAService extends Service {
    public static final ColruytPDAServiceCompanion companion = new ColruytPDAServiceCompanion((byte) 0);
    private static boolean running;
    /**
     * Created with the service and reused for every registration; unregisterReceiver needs this
     * same instance, and no code here replaces it.
     */
    private final ColruytPDABroadcastReceiver resendReceiver = new ColruytPDABroadcastReceiver();
    private Timer resendTimer;

    public ColruytPDAService() {
        super();
    }

    /**
     * Static accessors let RegisterResendAction and UnregisterResendAction in this package read
     * and write the receiver and timer fields.
     */
    public static final ColruytPDABroadcastReceiver access$getResendReceiver$p(ColruytPDAService $this) {
        return $this.resendReceiver;
    }

    public static final void access$setResendTimer$p(ColruytPDAService $this, Timer p1) {
        $this.resendTimer = p1;
    }

    public static final Timer access$getResendTimer$p(ColruytPDAService $this) {
        return $this.resendTimer;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can't bind, so the service runs only when started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Start commands that arrive while running skip the notification and registration, so the
        // receiver is registered and the timer created only once.
        if (!ColruytPDAService.running) {
            ColruytPDAService.running = true;
            Context context = this;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ColruytPDAService");
            builder.setSmallIcon(R.drawable.permanent_notification_icon);
            builder.setContentText(context.getString(R.string.colruyt_pda_not_running));
            builder.setColor(ContextCompat.getColor(context, R.color.permanent_notification_color));
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            Intrinsics.checkExpressionValueIsNotNull(notification, "NotificationCompat.Build\u2026_ONGOING_EVENT)\n        }");
            this.startForeground(7331, notification);
            UiUtilsKt.runSafely(new RegisterResendAction(this));
        }
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Teardown runs only if a start set the flag, so the receiver is never unregistered here
        // without first having been registered by onStartCommand.
        if (ColruytPDAService.running) {
            ColruytPDAService.running = false;
            UiUtilsKt.runSafely(new UnregisterResendAction(this));
        }
        this.stopSelf();
        super.onDestroy();
    }
}
