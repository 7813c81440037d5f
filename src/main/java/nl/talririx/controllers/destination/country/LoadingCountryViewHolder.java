/*
 * Shows a placeholder country row with fixed text and a fixed background, and reports a tap on it
 * as the ShowAllCountriesListItem it was bound to. All styling happens once in the constructor,
 * and bind only attaches the click listener.
 */
package nl.talririx.controllers.destination.country;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.number.ShowAllCountriesListItem;

public final class LoadingCountryViewHolder extends BaseViewHolder {

    private final TextView titleView = ((TextView) this.itemView.findViewById(R.id.text));

    @Override
    public final void bind(Countable countable) {
        ShowAllCountriesListItem showAllCountriesListItem = (ShowAllCountriesListItem) countable;
        // Unlike the other holders, this one sets the listener without first checking for a
        // binder.
        this.itemView.setOnClickListener(view -> this.onItemClicked(showAllCountriesListItem, view));
    }

    public LoadingCountryViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country, parent, false));
        // Because the text and colours are set once here, every bind of this holder shows the same
        // placeholder.
        this.titleView.setTextColor(this.itemView.getResources().getColor(R.color.primaryTextColorLight));
        this.titleView.setText("....");
        this.itemView.setBackgroundColor(Color.argb(255, 236, 238, 239));
    }

    /**
     * The binder is fetched at click time.
     */
    private void onItemClicked(ShowAllCountriesListItem showAllCountriesListItem, View view) {
        getBinder().onListItemClicked(showAllCountriesListItem);
    }
}
