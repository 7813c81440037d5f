/*
 * Shows a FlisterReport in a signal panel without keeping view fields. Every view is reached
 * through findView, which caches lookups by id in viewCache; onDestroyView clears that cache.
 * onViewCreated fills the icon, title and description from the report and attaches a
 * CloseClickListener. onDistanceChanged rewrites the distance text on each update.
 */
package nl.talririx.controllers.fragments.signal;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlisterFragment extends SpeedFragment<FlisterReport> {
    /**
     * Raw map from a view id to the View found for it. findView creates it lazily and
     * clearViewCache empties it.
     */
    private HashMap viewCache;

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_signal_flister, container, false);
        return root;
    }

    /**
     * findView depends on getView(), which returns the root only after onCreateView has returned,
     * so all lookups happen here and not in onCreateView.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        ((NightmodeImageView) findView(ViewIds.close)).setOnClickListener(new CloseClickListener(this));
        CircleBackgroundImageView icon = (CircleBackgroundImageView)findView(android.R.id.icon);
        icon.setBackgroundColor(icon.getResources().getColor(report.colorResId));
        icon.setImageDrawable(icon.getResources().getDrawable(report.getSize()));
        NightmodeTextView title = (NightmodeTextView)findView(android.R.id.title);
        FlisterReport flisterReport = this.report;
        Context context = view.getContext();
        title.setText(flisterReport.getTitle(context));

        NightmodeTextView descriptionView = (NightmodeTextView)findView(ViewIds.description);
        // The same hasDescription() check drives both visibility and text, so a report without a
        // description gets a hidden, empty view.
        descriptionView.setVisibility(report.hasDescription() ? View.VISIBLE : View.GONE);
        descriptionView.setText(report.hasDescription() ? report.description : "");
    }

    @Nullable
    @Override
    public Location getLastLocation() {
        return report.getLocation();
    }

    @Override
    public void onReversed() {
    }

    @Override
    public void onDistanceChanged(float km) {
        NightmodeTextView distanceView = (NightmodeTextView) findView(ViewIds.distance);
        CharSequence text;
        // The test is strictly below 25, so 24.9 shows right_now, while 25 is formatted with
        // formatDistanceStyled.
        if (km < 25.0F) {
            text = getString(R.string.right_now);
        } else {
            text = SpeedFormatter.formatDistanceStyled(getContext(), km, false);
        }

        distanceView.setText(text);
    }

    @NotNull
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onRoadInfoChanged(@NotNull RoadInfoBundle roadInfo) {
    }

    /**
     * Returns the cached view when there is one; otherwise it searches the current root and caches
     * the result. A null result is stored as null, so that id is searched again on the next call.
     */
    @Nullable
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View sourceView = (View) this.viewCache.get(id);
        if (sourceView == null) {
            View view = getView();
            // getView() is null before the view exists or after it is destroyed; in that case
            // nothing is cached and null is returned.
            if (view == null) {
                return null;
            } else {
                sourceView = view.findViewById(id);
                this.viewCache.put(id, sourceView);
                return sourceView;
            }
        } else {
            return sourceView;
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after destruction stops a recreated view from receiving the old,
        // detached views.
        this.clearViewCache();
    }

}
