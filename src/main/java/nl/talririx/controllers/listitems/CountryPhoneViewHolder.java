/*
 * Binds one row of a country phone-code list: it shows an ActionListItem's text as the country
 * name and its subtitle as the code, and runs the item's onClick when the row is tapped.
 */
package nl.talririx.controllers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.action.ActionListItem;

public final class CountryPhoneViewHolder extends BaseViewHolder {

	private final TextView countryNameView;
	private final TextView countryCodeView;

	public CountryPhoneViewHolder(ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_phone, parent, false));

		this.countryNameView = (TextView) itemView.findViewById(R.id.txt_country_name);
		this.countryCodeView = (TextView) itemView.findViewById(R.id.txt_country_code);
	}

	@Override
	public void bind(Countable countable) {
		// Any Countable that is not an ActionListItem throws ClassCastException here.
		final ActionListItem lc = (ActionListItem) countable;

		countryNameView.setText(lc.text);
		countryCodeView.setText(lc.subtitle);

		// The listener is replaced on every bind, so a recycled row always runs the action of the
		// item it currently shows.
		itemView.setOnClickListener(view -> runClickAction(lc, view));
	}

	/**
	 * An item with a null onClick makes taps do nothing.
	 */
	private static void runClickAction(ActionListItem item, View view) {
		if (item.onClick != null)
			item.onClick.run();
	}
}
