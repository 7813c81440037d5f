/*
 * Caches the seven TextViews of one trip row. They are looked up by id once, when the holder is
 * created, so binding only has to set text.
 */
package nl.talririx.tripregistration;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

final class TripViewHolder extends RecyclerView.ViewHolder {
    final TripListAdapter adapter;
    final TextView fromToText;
    final TextView startAddressText;
    final TextView endAddressText;
    final TextView timeText;
    final TextView durationText;
    final TextView distanceText;
    final TextView targetText;

    // Package-visible entry point to the private constructor.
    TripViewHolder(TripListAdapter adapter, View itemView, byte marker) {
        this(adapter, itemView);
    }

    /**
     * Each id must exist in the inflated layout and be a TextView. A missing id leaves its field
     * null, which makes setText fail later in the adapter, and a view of the wrong type fails the
     * cast here.
     */
    private TripViewHolder(final TripListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View child = itemView.findViewById(R.id.recyclerviewTextviewFromTo);
        this.fromToText = (TextView) child;
        child = itemView.findViewById(R.id.recyclerviewRoutestartTextviewAdress);
        this.startAddressText = (TextView) child;
        // The id recyclerviewTextviewAdress holds the end address, while the start address comes
        // from the Routestart id above.
        child = itemView.findViewById(R.id.recyclerviewTextviewAdress);
        this.endAddressText = (TextView) child;
        child = itemView.findViewById(R.id.recyclerviewRoutesStartEndTimeTextView);
        this.timeText = (TextView) child;
        child = itemView.findViewById(R.id.recyclerviewDurationTextView);
        this.durationText = (TextView) child;
        child = itemView.findViewById(R.id.recyclerviewTextviewDistance);
        this.distanceText = (TextView) child;
        child = itemView.findViewById(R.id.recyclerviewTargetTextview);
        this.targetText = (TextView) child;
    }
}
