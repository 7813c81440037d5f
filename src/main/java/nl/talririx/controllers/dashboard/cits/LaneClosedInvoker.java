/*
 * Runs the background half of the lane-closed update. invoke receives Anko's async context and
 * computes the distance values for the captured location. It then posts a LaneClosedLabelAction
 * carrying those values back to the UI thread. The callback is kept so that later step can reach
 * the view holder.
 */
package nl.talririx.controllers.dashboard.cits;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class LaneClosedInvoker extends Lambda
        implements Function1 {
    final LaneClosedCallback callback;
    final CitsLaneClosed lane;
    final Location location;

    LaneClosedInvoker(LaneClosedCallback callback, CitsLaneClosed lane, Location location) {
        // Lambda's constructor takes the arity; this function accepts one argument, the async
        // context.
        super(1);
        this.callback = callback;
        this.lane = lane;
        this.location = location;
    }

    @Override
    public final Object invoke(Object receiver) {
        AnkoAsyncContext context = (AnkoAsyncContext) receiver;
        // The array may be null; the label action then hides the row's status views.
        Float[] values = CitsLaneClosed.distancesFromLocation(this.location);
        // Views may only be touched on the main thread, so the result is applied through uiThread.
        AsyncKt.uiThread(context, (Function1) new LaneClosedLabelAction(this, values));
        return Unit.INSTANCE;
    }
}
