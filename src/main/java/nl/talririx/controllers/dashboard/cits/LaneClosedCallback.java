/*
 * Handles each location update for a lane-closed dashboard row. It reads the row's report and
 * continues only if that report is a CitsLaneClosed. It then hands the report and location to
 * LaneClosedInvoker, run in the background through Anko's doAsync.
 */
package nl.talririx.controllers.dashboard.cits;

import nl.talririx.controllers.list.dashboard.cits.CitsLaneClosedViewHolder;

import android.location.Location;

import kotlin.jvm.functions.Function1;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

import org.jetbrains.anko.AsyncKt;

import rx.functions.Action1;

public final class LaneClosedCallback<T> implements Action1<Location> {
    /**
     * The row whose report is read here and whose views LaneClosedLabelAction later updates.
     */
    final CitsLaneClosedViewHolder viewHolder;

    @Override
    public final void call(Location location) {
        CitsLaneClosed citsLaneClosed;
        BaseReport report = CitsLaneClosedViewHolder.getReport(viewHolder);
        // A null report also fails instanceof, so both a missing report and one of another type
        // drop the update.
        if (!(report instanceof CitsLaneClosed)) {
            report = null;
        }
        citsLaneClosed = (CitsLaneClosed) report;
        if (citsLaneClosed == null) {
            return;
        }
        // The view holder is the doAsync receiver, so the invoker runs off the UI thread.
        AsyncKt.doAsync(viewHolder, (Function1) new LaneClosedInvoker(this, citsLaneClosed, location));
    }

    public LaneClosedCallback(CitsLaneClosedViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
