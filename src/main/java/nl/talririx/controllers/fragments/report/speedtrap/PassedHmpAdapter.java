/*
 * Lists passed hectometre entries in a RecyclerView below a title row: position 0 is the title and
 * list item i is at position i + 1. Each road row shows the entry's road name and hectometer. When
 * LocationState has a current location, the row also shows the distance to the entry, rounded up
 * to 50 metres, and gets a click listener for that entry.
 */
package nl.talririx.controllers.fragments.report.speedtrap;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.PassedHmp;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.ui.decoration.ListDividerDecoration;

public final class PassedHmpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held as given and not copied; changes to it show only after the adapter is
     * notified.
     */
    private final List<PassedHmp> items;
    final RoadPickerFragment host;

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Context context = recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "recyclerView.context");

        // This runs on every attach, so attaching the adapter to a RecyclerView again adds another
        // divider.
        recyclerView.addItemDecoration(new ListDividerDecoration(context.getApplicationContext()));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // viewType 1 comes from getItemViewType for position 0 and gives the title holder; every
        // other position gets a road holder.
        return viewType == 1 ? new TitleViewHolder(host, parent) : new RoadViewHolder(host, parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof RoadViewHolder) {
            RoadViewHolder roadViewHolder = (RoadViewHolder) holder;
            // The position is shifted by one for the title row, so position 3 reads items.get(2).
            PassedHmp passedHmp = items.get(position - 1);
            Intrinsics.checkParameterIsNotNull(passedHmp, "passedHmp");

            roadViewHolder.getRoadInfoView().setRoadNumber(passedHmp.hmp.getRoadName());
            roadViewHolder.getHmpInfoView().setHectometer(passedHmp.hmp.getHectometer());

            Location location = LocationState.getLocation();
            // Without a current location, the row gets neither distance text nor a click listener.
            if (location != null) {
                float distanceTo = location.distanceTo(passedHmp.hmp.getLocation());
                // Round the distance up to the next 50 metres
                int ceil = (int) (Math.ceil(distanceTo / 50.0f) * 50.0);

                TextView textView = roadViewHolder.getDistanceView();

                final View view = roadViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");

                textView.setText(SpeedFormatter.formatDistance(view.getContext(), ceil));
                roadViewHolder.itemView.setOnClickListener(new PassedHmpClickListener(roadViewHolder, passedHmp));
            }
        }
    }

    @Override
    public final int getItemCount() {
        // One extra row for the title, so an empty list still shows a single row.
        return items.size() + 1;
    }

    public PassedHmpAdapter(RoadPickerFragment roadPickerFragment, List list) {
        Intrinsics.checkParameterIsNotNull(list, "passedHmpList");
        host = roadPickerFragment;
        items = list;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 holds the title
        if (position == 0) {
            return 1;
        }
        return 0;
    }
}
