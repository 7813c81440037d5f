/*
 * Settings row for parking that inflates view_settings_parking_simple and sends click listeners to
 * the parkingSettingsRow inside it rather than to the layout itself. Child views are found through
 * a lazily built cache keyed by view id.
 */
package nl.talririx.views.parking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.views.settings.SettingsLayout;

public final class ParkingSettingsLayout extends SettingsLayout {
    private HashMap viewCache;

    public ParkingSettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_settings_parking_simple, (ViewGroup) this);
    }

    /**
     * A listener set on this layout reacts only to taps on the inflated row view, not to taps on
     * any other part of the layout.
     */
    @Override
    public final void setOnClickListener(OnClickListener listener) {
        ((RelativeLayout) this.findCachedView(ViewIds.parkingSettingsRow)).setOnClickListener(listener);
    }

    /**
     * Calls findViewById at most once per id while the result is non-null; after that, the cached
     * view is returned.
     */
    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }
}
