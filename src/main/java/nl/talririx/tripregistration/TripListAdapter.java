/*
 * Feeds trips to a RecyclerView. setTrips swaps in the list and redraws everything.
 * onCreateViewHolder inflates a row into a TripViewHolder. onBindViewHolder fills that row's text
 * views from the trip at its position and makes a tap on the row open TripDetailActivity for that
 * trip's id.
 */
package nl.talririx.tripregistration;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.List;

import nl.talririx.extensions.TripFormatKt;

public final class TripListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final Context context;

    /**
     * This is null until setTrips is first called, and getItemCount reports 0 until then, so no
     * row is bound.
     */
    private List<Trip> trips;

    TripListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.recyclerview_item, parent, false);
        // The byte argument only selects the package-visible constructor, and its value is
        // ignored.
        return (new TripViewHolder(this, itemView, (byte) 0));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripViewHolder tripHolder = ((TripViewHolder) holder);
        if (this.trips != null) {
            Trip current = this.trips.get(position);
            tripHolder.fromToText.setText(TripFormatKt.formatFromTo(current, context));
            tripHolder.startAddressText.setText(current.startAddress);
            tripHolder.endAddressText.setText(current.endAddress);
            tripHolder.timeText.setText(TripFormatKt.formatTimes(current, context));
            tripHolder.distanceText.setText(TripFormatKt.formatDistance(current, context));
            tripHolder.durationText.setText(TripFormatKt.formatDuration(current, context));
            tripHolder.targetText.setText(context.getString(TripTarget.fromValue(current.status).labelResId));
            // The lambda captures this row's trip, so rebinding a recycled view replaces the
            // listener with one for the new trip.
            tripHolder.itemView.setOnClickListener(view -> {
                openTripDetail(current, view);
            });
        }
    }

    private void openTripDetail(Trip current, View view) {
        Intent intent = new Intent (view.getContext(), TripDetailActivity.class);
        // The extra key is a string resource, so TripDetailActivity must read the id under that
        // same resource.
        intent.putExtra(context.getString(R.string.tripregistration_tripID), current.id);
        view.getContext().startActivity(intent);
    }

    final void setTrips(List<Trip> trips) {
        this.trips = trips;
        // notifyDataSetChanged rebinds every visible row rather than working out which ones
        // changed.
        this.notifyDataSetChanged();
    }

    /**
     * This throws if called before setTrips, because trips is still null then.
     */
    public final Trip getTrip(int index) {
        return this.trips.get(index);
    }

    @Override
    public final int getItemCount() {
        return trips != null ? this.trips.size() : 0;
    }
}
