/*
 * Runs each time the session's socket emits "connect". It announces the DRIVING status, replaces
 * the session's timer and schedules an EtaUpdateTask that starts at once and repeats at the
 * session interval. Because the old timer is cancelled first, at most one update task per session
 * stays scheduled through this listener.
 */
package nl.talririx.managers.eta;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;

import nl.talririx.models.types.TripStatus;

final class SocketConnectListener implements Emitter.Listener {
    final EtaSharingSession session;
    final String etaId;

    @Override
    public final void call(final Object... args) {
        Socket socket = EtaSharingSession.getSocket(session);
        if (socket != null) {
            socket.emit("eta-status", etaId, TripStatus.DRIVING.description);
        }

        // Cancelling the previous timer keeps a repeated connect from leaving two update tasks
        // sending for the same share.
        EtaSharingSession.getTimer(session).cancel();
        EtaSharingSession.setTimer(session, new Timer());
        Timer timer = EtaSharingSession.getTimer(session);
        EtaSharingSession owner = session;
        Socket connectedSocket = EtaSharingSession.getSocket(session);
        if (connectedSocket == null) {
            Intrinsics.throwNpe();
        }

        String id = etaId;
        long interval = EtaSharingSession.getInterval(session);
        // Delay 0 sends the first update at once; Timer.schedule with a period uses fixed-delay
        // execution, so with the 1000 ms interval the next run starts about a second after the
        // previous one began.
        timer.schedule(new EtaUpdateTask(owner, connectedSocket, id), 0L, interval);
    }

    SocketConnectListener(EtaSharingSession session, String etaId) {
        this.session = session;
        this.etaId = etaId;
    }
}
