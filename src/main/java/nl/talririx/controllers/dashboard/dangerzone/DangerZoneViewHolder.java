/*
 * Shows a fixed danger-zone alert row. The constructor inflates the layout against the parent
 * without attaching it and gives it a background without rounded corners. bind does nothing, since
 * the row shows no item-specific data.
 */
package nl.talririx.controllers.dashboard.dangerzone;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;

public final class DangerZoneViewHolder extends BaseViewHolder {
    public DangerZoneViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_alert_dangerzone, parent, false));

        itemView.setBackgroundResource(R.drawable.signal_dangerzone_bg_no_corners);
    }

    @Override
    public final void bind(Countable item) {
    }
}
