package nl.talririx.managers.routereports;

import android.content.Context;

import c.e.b.l;
import c.e.b.m;
import c.o;

import java.util.List;

import nl.talririx.models.types.RequestStatus;

/**
 * Background job that sends one rating for an incident. The rating it sends always has seen set to
 * false and automatic set to true.
 */
final class IncidentRatingTask extends m
        implements c.e.a.b_2 {

    final c.e.a.b_2 callback = null;
    final Context context;
    final String incidentId;
    final boolean seen = false;

    final boolean automatic;
    final List gpsPath;

    @Override
    public final Object invoke(Object receiver) {
        l.b((org.jetbrains.anko.a_2) receiver, "$receiver");
        // submitRating catches every Exception, so this returns a RequestStatus and never throws.
        // It is UNKNOWN when no usable answer came back.
        RequestStatus submitRating = IncidentRatingClient.INSTANCE.submitRating(context, incidentId, seen, automatic, gpsPath);
        c.e.a.b_2 callback = this.callback;
        if (callback != null) {
            callback.invoke(submitRating);
        }
        return o.a;
    }

    IncidentRatingTask(Context context, String incidentId, List list) {
        super(1);
        this.context = context;
        this.incidentId = incidentId;
        this.automatic = true;
        this.gpsPath = list;
    }
}
