/*
 * Shows a barometer item as a formatted km_delay text and a Barometer widget value. Both views are
 * looked up once in the constructor from the inflated row.
 */
package nl.talririx.controllers.items.barometer;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.barometer.BarometerListItem;
import nl.talririx.views.Barometer;

/**
 * A view holder containing a delay text and a barometer
 */

public final class BarometerViewHolder extends BaseViewHolder {

    private final TextView distanceView;
    private final Barometer barometer;

    public BarometerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_barometer, parent, false));
        distanceView = (TextView) itemView.findViewById(R.id.txtKm);
        barometer = (Barometer) itemView.findViewById(R.id.barometer);
    }

    @Override
    public final void bind(Countable listItem) {
        // The holder is raw-typed, so an item that is not a BarometerListItem fails here with
        // ClassCastException.
        BarometerListItem barometerListItem = (BarometerListItem)listItem;
        // The km_delay resource is used as a format pattern, with the item's pressure filled in.
        distanceView.setText(String.format(getString(R.string.km_delay), barometerListItem.pressure));
        // The widget takes the item's accuracy, not its pressure.
        barometer.setValue(barometerListItem.accuracy);
    }
}
