/*
 * Lists road names below a header row, with the header at position 0 and road i at position i + 1.
 * Each road row gets a rounded label, coloured according to RoadNumberUtils.isMotorway, and a
 * click listener that carries the road name. The road list starts empty and is filled through the
 * package-visible roads field.
 */
package nl.talririx.controllers.fragments.report.speedtrap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.util.RoadNumberUtils;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk15PropertiesKt;

public final class RoadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ReportSpeedTrapNLStep1Fragment host;
    /**
     * Replaced or filled by code in this package; the RecyclerView shows changes only after the
     * adapter is notified.
     */
    List<String> roads = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return viewType == 1 ? new HeaderViewHolder(host, parent) : new RoadNameViewHolder(host, parent);
    }

    @Override
    public final int getItemCount() {
        // Plus one for the header, which is shown even when roads is empty.
        return roads.size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof RoadNameViewHolder) {
            RoadNameViewHolder roadNameViewHolder = (RoadNameViewHolder) holder;
            // Position 1 is the first road, roads.get(0).
            String roadTitle = roads.get(position - 1);
            Intrinsics.checkParameterIsNotNull(roadTitle, "road");
            GradientDrawable gradientDrawable = new GradientDrawable();

            View view = roadNameViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // Motorways get the type A background with white text; other roads get the type N
            // background with black text.
            gradientDrawable.setColor(view.getResources().getColor(
                    RoadNumberUtils.isMotorway(roadTitle)
                            ? R.color.road_type_a_background_nl
                            : R.color.road_type_n_background_nl)
            );

            // Converts 8 dp to pixels for the activity's screen density; the holder's fragment
            // must be attached for getActivity to return it.
            gradientDrawable.setCornerRadius((float) DimensionsKt.dip((Context) roadNameViewHolder.getFragment().getActivity(), 8));

            Sdk15PropertiesKt.setTextColor(roadNameViewHolder.getRoadTextView(), RoadNumberUtils.isMotorway(roadTitle) ? Color.WHITE : Color.BLACK);

            // A new drawable is created for each bind, so rows never share one background object.
            roadNameViewHolder.getRoadTextView().setBackground(gradientDrawable);
            roadNameViewHolder.getRoadTextView().setText(roadTitle);

            roadNameViewHolder.itemView.setOnClickListener(new RoadNameViewHolder.RoadClickListener(roadNameViewHolder, roadTitle));
        }
    }

    public RoadListAdapter(ReportSpeedTrapNLStep1Fragment reportRoadPickerFragment) {
        host = reportRoadPickerFragment;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 holds the header
        if (position == 0) {
            return 1;
        }
        return 0;
    }
}
