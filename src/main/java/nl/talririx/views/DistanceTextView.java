/*
 * Shows the distance from the user's latest position to the location set on the row. It redraws at
 * once from LocationState's stored position whenever the location or the dismissed flag changes,
 * so the text is right before the first bus event arrives. While the view is attached, each event
 * of the 25 m location bus redraws it again. Visibility depends on two independent flags, and
 * applyHighlight swaps between the primary colour and the colour captured at construction.
 */
package nl.talririx.views;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Distance from the user's last position to a report location. The text is recomputed on every
 * 25 m location update while the view is attached. A dismissed report shows its distance dimmed;
 * the distance is hidden while the row shows progress or when the row has no distance.
 */
public class DistanceTextView extends NightmodeTextView {

    /**
     * Public and also written directly; a direct write only takes effect at the next redraw,
     * unlike setDismissed.
     */
    public boolean dismissed = false;

    private final SubscriptionGroup locationSubscriptions = new SubscriptionGroup();
    private Location location;
    private boolean distanceVisible = true;
    private boolean progressVisible = false;
    private int normalColor;

    public DistanceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, after the attributes are applied, so applyHighlight(false) restores the
        // colour from the layout.
        normalColor = getCurrentTextColor();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
        updateText(LocationState.getLocation());
    }

    public void setLocation(Location location) {
        this.location = location;
        updateText(LocationState.getLocation());
    }

    public void setProgressVisible(boolean visible) {
        this.progressVisible = visible;
        updateVisibility();
    }

    public void setDistanceVisible(boolean visible) {
        this.distanceVisible = visible;
        updateVisibility();
    }

    /**
     * A highlighted distance is drawn in the primary colour, otherwise in the colour the view had.
     */
    public void applyHighlight(boolean highlight) {
        setTextColor(highlight ? ContextCompat.getColor(getContext(), R.color.primaryColor) : normalColor);
    }

    private void updateVisibility() {
        // Shown only when the distance is wanted and no progress is shown; for example,
        // distanceVisible true with progressVisible true gives GONE.
        setVisibility(distanceVisible && !progressVisible ? VISIBLE : GONE);
    }

    private void updateText(Location userLocation) {
        // Alpha is set before the null check, so a dismissed row dims even while its text is
        // empty.
        setAlpha(dismissed ? 0.5f : 1f);
        // With either position unknown the text is emptied rather than left showing a stale
        // distance.
        if (location == null || userLocation == null) {
            setText("");
            return;
        }
        // distanceTo gives metres as a float, which the formatter turns into display text.
        setText(SpeedFormatter.formatDistance(getContext(), userLocation.distanceTo(location)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor gets no subscription.
        if (!isInEditMode()) {
            locationSubscriptions.track(LocationBuses.getBus25M().subscribe(userLocation -> updateText(userLocation)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each attach adds one subscription and each detach drops all of them, so repeated attach
        // and detach cycles never stack updates.
        locationSubscriptions.unsubscribeAll();
        super.onDetachedFromWindow();
    }
}
