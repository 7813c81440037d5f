/*
 * Timer task that SocketConnectListener schedules every session interval. Each run reads the
 * current route and the latest location and emits one "eta" event on the socket. The event carries
 * the id, the current UTC time, latitude, longitude, the route's arrival timestamp and the rounded
 * speed. A run sends nothing when there is no current route or no known location.
 */
package nl.talririx.managers.eta;

import android.location.Location;

import io.socket.client.Socket;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.TimerTask;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.services.route.RouteService;

public final class EtaUpdateTask extends TimerTask {
private final Socket socket;
private final String etaId;
final EtaSharingSession session;

@Override
public final void run() {
    RouteService routeService = RouteService.getInstance(this.session.context);
    Intrinsics.checkExpressionValueIsNotNull(routeService, "TalririxRouteService_.getInstance_(context)");
    TalririxRoute currentRoute = routeService.getCurrentRoute();
    // With no active route there is no arrival time to report, so this tick is skipped; later
    // ticks try again.
    if (currentRoute == null) {
        return;
    } else {
        Location location = LocationState.getLocation();
        if (location == null) {
            return;
        } else {
            Float speedKmh = LocationState.getSpeedKmh();
            // A missing speed is sent as 0.
            float speed = 0.0F;
            if (speedKmh != null) {
                speed = speedKmh.floatValue();
            }

            // Math.round on a float returns an int, so a speed of 52.5 km/h is sent as 53.
            this.socket.emit(
                    "eta",
                    this.etaId,
                    EtaSharingSession.getDateFormat(this.session).format(new Date()),
                    location.getLatitude(),
                    location.getLongitude(),
                    currentRoute.getArrivalTimestampUtc(),
                    Math.round(speed));
        }
    }
}

public EtaUpdateTask(EtaSharingSession session, Socket socket, String etaId) {
    super();
    Intrinsics.checkParameterIsNotNull(socket, "socket");
    Intrinsics.checkParameterIsNotNull(etaId, "etaId");
    this.session = session;
    this.socket = socket;
    this.etaId = etaId;
}
}
