/*
 * Owns the websocket and the repeating timer behind live ETA updates. EtaLinkCreator assigns the
 * socket, SocketConnectListener replaces the timer and schedules updates on connect, and
 * updateSharingState ends a share. Ending a share sends a final status, disconnects the socket,
 * stops the timer and logs an analytics event. The static accessors give other classes in the
 * package the private timer, interval and date format.
 */
package nl.talririx.managers.eta;

import android.content.Context;

import io.socket.client.Socket;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.TripStatus;

public final class EtaSharingSession {
public static final EtaSharingSessionHolder companion = new EtaSharingSessionHolder((byte)0);
private final SimpleDateFormat dateFormat;
private final long interval;
/**
 * Stays null until EtaLinkCreator assigns a socket, so readers check it before use.
 */
public Socket socket;
/**
 * A cancelled Timer cannot schedule again, which is why SocketConnectListener installs a new Timer
 * on each connect.
 */
private Timer timer;
final Context context;

public final void updateSharingState (String etaId, TripStatus status) {
    Intrinsics.checkParameterIsNotNull(etaId, "etaId");
    Intrinsics.checkParameterIsNotNull(status, "status");
    Socket currentSocket = this.socket;
    if (currentSocket != null) {
        // The status is emitted before the disconnect below so it goes out on the still-open
        // socket.
        currentSocket.emit("eta-status", etaId, status.description);
    }

    currentSocket = this.socket;
    if (currentSocket != null) {
        currentSocket.disconnect();
    }

    // cancel discards any scheduled EtaUpdateTask, and purge removes cancelled tasks from the
    // timer's queue.
    this.timer.cancel();
    this.timer.purge();
    Map<String, String> properties = new HashMap<>();
    properties.put("Sharing state", status.description);
    AnalyticsKt.logEventWithMap("eta sharing - changed sharing state", properties);
}

public static final SimpleDateFormat getDateFormat(EtaSharingSession session) {
    return session.dateFormat;
}

public static final void setTimer(EtaSharingSession session, Timer timer) {
    session.timer = timer;
}

public static final Socket getSocket(EtaSharingSession session) {
    return session.socket;
}

public static final Timer getTimer(EtaSharingSession session) {
    return session.timer;
}

public static final long getInterval(EtaSharingSession session) {
    return session.interval;
}

private EtaSharingSession(Context context) {
    super();
    this.context = context;
    // Period in milliseconds between ETA updates, so one update per second.
    this.interval = 1000L;
    this.timer = new Timer();
    // Produces UTC timestamps with milliseconds and a literal Z suffix; the time zone is set on
    // the next line to make that suffix correct.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
}

// Entry point used by the factory; the marker argument is ignored
public EtaSharingSession(Context context, byte marker) {
    this(context);
}
}
