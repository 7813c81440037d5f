/*
 * A one-argument function object that, run with an AnkoAsyncContext receiver, writes a single
 * navigation-log line about a received trip: the direction tag, the DirectionInfo as JSON, the
 * received-at-location tag, and the location as JSON built with the held Context. All three values
 * are captured at construction and only read when invoke runs.
 */
package nl.talririx.logging;

import android.content.Context;
import android.location.Location;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.fmcore.models.data.navigation.DirectionInfo;

import org.slf4j.Logger;
import org.jetbrains.anko.AnkoAsyncContext;

final class TripStartLogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    final DirectionInfo trip;
    final Context context;
    final Location location;

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        Logger logger = ReportLogger.getNavigationLogger();
        String tag = ReportLogger.getDirectionTag();
        String direction = ReportLogger.directionToJson(trip);
        String locationTag = ReportLogger.getReceivedAtLocationTag();
        // The four parts are joined by single spaces.
        logger.info(tag + ' ' + direction + ' ' + locationTag + ' ' + ReportLogger.locationToJson(context, location));
        return Unit.INSTANCE;
    }

    TripStartLogAction(DirectionInfo directionInfo, Context context, Location location) {
        super(1);
        this.trip = directionInfo;
        this.context = context;
        this.location = location;
    }
}
