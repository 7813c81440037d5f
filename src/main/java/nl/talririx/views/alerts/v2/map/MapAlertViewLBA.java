/*
 * Shows one location-based report in a portrait layout with a summary text, an optional link
 * button and a label. A caller sets lbaCoordinate and then calls updateContent, which reads the
 * coordinate's parent Lba and fills the child views. Those views are looked up once and kept in
 * viewCache. Taps on the button are handled by LinkClickListener.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.views.nightmode.NightmodeButton;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class MapAlertViewLBA extends RelativeLayout {
    /**
     * This must be set before updateContent; while it is null, updateContent leaves the views
     * unchanged.
     */
    LbaCoordinateExt lbaCoordinate;
    private HashMap<Integer, View> viewCache;

    public MapAlertViewLBA(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_alert_v2_map_lba, this);
    }

    public MapAlertViewLBA(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_alert_v2_map_lba, this);
    }

    public void updateContent() {
        // Check if we have all required data
        if (lbaCoordinate == null)
            return;

        final Lba report = lbaCoordinate.parentLba;
        if (report == null) {
            return;
        }

        // Link
        String link = report.getZone();
        if (link != null) {
            // An empty zone counts as no link, so both "" and null hide the button below.
            link = link.length() > 0 ? link : null;
        }

        // Text
        ((NightmodeTextView) findCachedView(ViewIds.lbaContent)).setText(lbaCoordinate.getSummary(getContext()));

        // A new listener replaces the old one on each call that has a link, so it carries the
        // current report and coordinate.
        if (link == null) {
            ((NightmodeButton) findCachedView(ViewIds.lbaButton)).setVisibility(View.GONE);
        } else {
            ((NightmodeButton) findCachedView(ViewIds.lbaButton)).setOnClickListener(new LinkClickListener(this, report, link, lbaCoordinate));

            // Visible
            ((NightmodeButton) findCachedView(ViewIds.lbaButton)).setVisibility(View.VISIBLE);
        }

        // Label
        ((NightmodeTextView) findCachedView(ViewIds.lbaLabel)).setVisibility((report.getPriority() == 1) ? View.GONE : View.VISIBLE);
    }

    // Looks up a child view by id, caching the result
    private View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is cached too, but get then returns null again, so a missing id is looked
        // up anew each time.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
