/*
 * Background job that Anko's doAsync runs for IncidentRatingClient.submitAsync, forwarding its
 * context, incident id and GPS path to the blocking submitRating call.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

import nl.talririx.models.types.RequestStatus;
import org.jetbrains.anko.AnkoAsyncContext;

final class IncidentRatingTask extends Lambda
        implements kotlin.jvm.functions.Function1 {

    final kotlin.jvm.functions.Function1 callback = null;
    final Context context;
    final String incidentId;
    /**
     * Ratings sent through this task always carry seen false from this initializer and automatic
     * true from the constructor.
     */
    final boolean seen = false;

    final boolean automatic;
    final List gpsPath;

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        // Runs on doAsync's worker thread, so the network retries inside submitRating block only
        // that thread.
        RequestStatus submitRating = IncidentRatingClient.INSTANCE.submitRating(context, incidentId, seen, automatic, gpsPath);
        kotlin.jvm.functions.Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(submitRating);
        }
        return Unit.INSTANCE;
    }

    IncidentRatingTask(Context context, String incidentId, List gpsPath) {
        super(1);
        this.context = context;
        this.incidentId = incidentId;
        this.automatic = true;
        this.gpsPath = gpsPath;
    }
}
