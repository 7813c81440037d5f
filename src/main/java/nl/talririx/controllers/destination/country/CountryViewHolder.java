/*
 * Renders a country row whose number identifies either a country or the special entry for showing
 * all countries. Primary countries get a highlighted text colour. Clicks report the item to the
 * binder when one is present at bind time.
 */
package nl.talririx.controllers.destination.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.models.list.number.NumberListItem;

public final class CountryViewHolder extends BaseViewHolder {

    /**
     * This initializer runs after the super constructor has run, so itemView is already the
     * inflated row when the lookup happens.
     */
    private final TextView titleView = ((TextView) this.itemView.findViewById(R.id.text));

    @Override
    public final void bind(Countable countable) {
        NumberListItem numberListItem = (NumberListItem) countable;
        // 37 marks the "show all countries" entry
        if (numberListItem.number.equals(37)) {
            this.titleView.setTextColor(this.itemView.getResources().getColor(R.color.primaryTextColorLight));
            this.titleView.setText(R.string.show_all_countries);
        } else {
            // Primary entries use the selected text colour, and all others use the normal primary
            // text colour.
            this.titleView.setTextColor(this.itemView.getResources().getColor(numberListItem.primary ? R.color.main_fab_textcolor_selected : R.color.primaryTextColor));
            // The display name is looked up from the item's number.
            this.titleView.setText(Countries.getCountryName(numberListItem.number));
        }
        // Without a binder at bind time, this bind attaches no click listener.
        if (getBinder() != null) {
            this.itemView.setOnClickListener(view -> this.onItemClicked(numberListItem, view));
        }
    }

    public CountryViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country, parent, false));
    }

    private void onItemClicked(NumberListItem numberListItem, View view) {
        getBinder().onListItemClicked(numberListItem);
    }
}
