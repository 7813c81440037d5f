/*
 * Applies the computed lane-closed distances to the row's status text and progress bar on the UI
 * thread. It reaches the views through CitsLaneClosedViewHolder's static accessors via the
 * invoker's callback. A null array hides both views. Otherwise index 0 drives the progress bar and
 * index 1 the remaining-distance label.
 */
package nl.talririx.controllers.dashboard.cits;

import android.view.View;

import nl.talririx.controllers.list.dashboard.cits.CitsLaneClosedViewHolder;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.util.SpeedFormatter;

final class LaneClosedLabelAction extends Lambda
        implements Function1 {
    final LaneClosedInvoker invoker;
    final Float[] values;

    LaneClosedLabelAction(LaneClosedInvoker invoker, Float[] values) {
        super(1);
        this.invoker = invoker;
        this.values = values;
    }

    @Override
    public final Object invoke(Object receiver) {
        // When the array is null, neither index is read and both status views are set GONE.
        if (this.values != null) {
            // Only a positive index-1 value gets a label. For example, 137 / 25 = 5.48 rounds to
            // 5, giving 125, while 138 / 25 = 5.52 rounds to 6, giving 150. Zero or less clears
            // the text but leaves the progress bar shown.
            if (this.values[1].floatValue() > 0.0f) {
                // Remaining distance is rounded to a multiple of 25
                CitsLaneClosedViewHolder.getStatusText(this.invoker.callback.viewHolder)
                        .setText(CitsLaneClosedViewHolder.getItemContext(this.invoker.callback.viewHolder).getString(R.string.traject_report_x_left, SpeedFormatter.formatDistanceStyled(CitsLaneClosedViewHolder.getItemContext(this.invoker.callback.viewHolder), Math.round(this.values[1].floatValue() / ((float) 25)) * 25, true)));
            } else {
                CitsLaneClosedViewHolder.getStatusText(this.invoker.callback.viewHolder).setText("");
            }
            // Index 0 is passed against a maximum of 1.0, so it is treated as a fraction of the
            // lane's length.
            CitsLaneClosedViewHolder.getProgressBar(this.invoker.callback.viewHolder).updateProgress(this.values[0].floatValue(), 1.0f);
            // Both views are made visible on every non-null result because an earlier null result
            // may have set them GONE.
            CitsLaneClosedViewHolder.getProgressBar(this.invoker.callback.viewHolder).setVisibility(View.VISIBLE);
            CitsLaneClosedViewHolder.getStatusText(this.invoker.callback.viewHolder).setVisibility(View.VISIBLE);
        } else {
            CitsLaneClosedViewHolder.getStatusText(this.invoker.callback.viewHolder).setVisibility(View.GONE);
            CitsLaneClosedViewHolder.getProgressBar(this.invoker.callback.viewHolder).setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
